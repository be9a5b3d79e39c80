/*
 * Application subclass whose onCreate only runs the framework's own Application setup.
 */
package com.ms.ecganalyzer;

import android.app.Application;

public class MyApplication extends Application {
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
