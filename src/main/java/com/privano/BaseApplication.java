/*
 * Keeps the running Application in a static field and calls ThreadHandler.init() once it is set.
 */
package com.privano;

import android.app.Application;

public class BaseApplication extends Application {
	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ThreadHandler.init();
	}

	public static BaseApplication getInstance() {
		return instance;
	}

}
