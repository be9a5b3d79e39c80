/*
 * STAND-IN for the device's GPU on the Robolectric host (see EGLImpl): EGL10's constants build
 * it. The real one creates a native GLImpl, which the host can't load; this one creates none.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// Throws here, where the real one returns the GL object it built.
		throw new UnsupportedOperationException();
	}
}
