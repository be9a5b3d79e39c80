/*
 * STAND-IN for the device's GPU on the Robolectric host, which has none: the real EGLImpl is
 * native. This one, ahead of android-all on the test class path, answers the queries that
 * Constants.getMaximumTextureSize() makes as a GPU with a few configs would; the rest throw.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

	private static class Config extends EGLConfig {
		final int maxPbuffer;

		Config(int maxPbuffer) {
			this.maxPbuffer = maxPbuffer;
		}
	}

	/**
	 * Three fixed configs, with pbuffer limits of 2048 and 4096, answer where the device's driver
	 * would list its own.
	 */
	private static final Config[] CONFIGS = { new Config(2048), new Config(4096), new Config(4096) };
	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};

	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null) {
			majorMinor[0] = 1;
			// Always reports version 1.4 and success, where the native call reports the driver's
			// version.
			majorMinor[1] = 4;
		}
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		int n = configs == null ? CONFIGS.length : Math.min(configSize, CONFIGS.length);
		for (int i = 0; configs != null && i < n; i++)
			configs[i] = CONFIGS[i];
		numConfig[0] = n;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		// Only the two pbuffer limits are answered; any other attribute gives false, where the
		// driver would give a value.
		if (attribute != EGL_MAX_PBUFFER_WIDTH && attribute != EGL_MAX_PBUFFER_HEIGHT)
			return false;
		value[0] = ((Config) config).maxPbuffer;
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public int eglGetError() {
		// Always success, as nothing here records an error; the native call returns the thread's
		// last EGL error.
		return EGL_SUCCESS;
	}

	public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { throw new UnsupportedOperationException(); }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw new UnsupportedOperationException(); }
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw new UnsupportedOperationException(); }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw new UnsupportedOperationException(); }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw new UnsupportedOperationException(); }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw new UnsupportedOperationException(); }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw new UnsupportedOperationException(); }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
	public EGLContext eglGetCurrentContext() { throw new UnsupportedOperationException(); }
	public EGLDisplay eglGetCurrentDisplay() { throw new UnsupportedOperationException(); }
	public EGLSurface eglGetCurrentSurface(int readdraw) { throw new UnsupportedOperationException(); }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface dr, EGLSurface r, EGLContext c) { throw new UnsupportedOperationException(); }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw new UnsupportedOperationException(); }
	public String eglQueryString(EGLDisplay d, int name) { throw new UnsupportedOperationException(); }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw new UnsupportedOperationException(); }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
	public boolean eglReleaseThread() { throw new UnsupportedOperationException(); }
	public boolean eglWaitGL() { throw new UnsupportedOperationException(); }
	public boolean eglWaitNative(int engine, Object bindTarget) { throw new UnsupportedOperationException(); }
}
