package com.ms.ecganalyzer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Constants.java
 * 
 * 		This is constants class for used by application
 * 
 */
public class Constants {

	public enum myPenStroke {
		SMALL, MEDIUM, HIGH, XLARGE
	}

	public enum myColor {
		RED(Color.RED), GREEN(Color.GREEN), BLUE(Color.BLUE);

		private final int value;

		private myColor(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}
	};

	/**
	 * Current line colour. setLineColor() moves it RED -> GREEN -> BLUE -> RED, starting from
	 * BLUE.
	 */
	public static myColor colorLine = myColor.BLUE;
	public static myColor colorSelected = myColor.RED;

	public static myPenStroke penStroke = myPenStroke.SMALL;
	public static int MAX_TEXTURE_SIZE = 0;

	/**
	 * Set by getLineColor() and cleared by setLineColor(), so the colour only advances after the
	 * current one has been handed out.
	 */
	private static boolean LINE_DRAWN = false;

	/*
	 * Method to get screen resolution
	 */
	public static PointF getScreenResolution(Context cnt) {
		PointF pointf = new PointF();

		WindowManager window = (WindowManager) cnt
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = window.getDefaultDisplay();
		display.getMetrics(metrics);

		pointf.y = metrics.heightPixels;
		pointf.x = metrics.widthPixels;

		return pointf;

	}

	/**
	 * -1 means the height has not been read from the theme yet. Any other value is returned as the
	 * cached height.
	 */
	static private int mActionBarSize = -1;

	/*
	 * Method to get action bar height (cached after the first call)
	 */
	public static int getActionBarHight(Context cnt) {
		// The cache is kept in a static field, so the value from the first Context's theme is
		// reused for later callers.
		if (mActionBarSize != -1) {
			return mActionBarSize;
		}
		TypedArray actionbarSizeTypedArray = cnt.getTheme()
				.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		mActionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0f);
		actionbarSizeTypedArray.recycle();
		return mActionBarSize;
	}

	/*
	 * Method to get maximum texture size available in device, capped at 2048
	 */

	public static int getMaximumTextureSize() {

		// 0 means the size has not been queried yet. A device that reports 0 for every config
		// repeats the EGL query on every call.
		if (MAX_TEXTURE_SIZE != 0) {
			return MAX_TEXTURE_SIZE;
		}

		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		// Initialise EGL
		int[] version = new int[2];
		egl.eglInitialize(display, version);

		// Query total number of configurations
		int[] totalConfigurations = new int[1];
		// The first call passes a null list only to learn the count, so the array below can be
		// sized to it.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);

		// Query actual list configurations
		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList,
				totalConfigurations[0], totalConfigurations);

		int[] textureSize = new int[1];
		int maximumTextureSize = 0;

		// Iterate through all the configurations to locate the maximum
		// texture size
		for (int i = 0; i < totalConfigurations[0]; i++) {
			// Only the maximum pbuffer width is checked
			egl.eglGetConfigAttrib(display, configurationsList[i],
					EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

			// Keep track of the maximum texture size
			if (maximumTextureSize < textureSize[0])
				maximumTextureSize = textureSize[0];
			Log.i("GLHelper", Integer.toString(textureSize[0]));
		}

		// Release
		egl.eglTerminate(display);
		Log.i("GLHelper", "Maximum GL texture size: " + maximumTextureSize);

		// The raw maximum is stored before the cap, so the log below shows the uncapped value.
		MAX_TEXTURE_SIZE = maximumTextureSize;

		Log.e("MAX TEXTURE", "SIZE+" + MAX_TEXTURE_SIZE);

		// The cached and returned value is at most 2048. For example, a reported 4096 gives 2048,
		// and 1024 stays 1024.
		if (MAX_TEXTURE_SIZE > 2048) {

			MAX_TEXTURE_SIZE = 2048;
		}

		return MAX_TEXTURE_SIZE;
	}

	/*
	 * Method to get line color
	 */
	public static int getLineColor() {
		LINE_DRAWN = true;
		return colorLine.getValue();
	}

	/*
	 * Method to switch line color to the next one once a line has been drawn
	 */
	public static void setLineColor() {
		// Without a getLineColor() since the last switch, this does nothing, so repeated calls
		// cannot skip a colour.
		if (LINE_DRAWN) {

			if (colorLine.getValue() == myColor.RED.getValue())
				colorLine = myColor.GREEN;
			else if (colorLine.getValue() == myColor.GREEN.getValue())
				colorLine = myColor.BLUE;
			else if (colorLine.getValue() == myColor.BLUE.getValue())
				colorLine = myColor.RED;

			LINE_DRAWN = false;
		}
	}

}
