/*
 * Supplies the app's server settings to ServerConfig and keeps itself as the shared instance.
 */
package com.c;

import android.content.Context;

import org.cj.R;
import org.cj.c.ServerConfig;

public class AppConfig extends ServerConfig {

	@Override
	public void init(Context context, boolean isDebug) {
		// Registers this object only when no instance exists yet, so an earlier instance stays in
		// place.
		if (instance == null)
			instance = this;
		super.init(context, isDebug);

	}

	@Override
	public void initConfig() {

		instance.setHost("");
		instance.setConfigName("config");
		instance.setDebug(false);
		instance.setDomain("");
		// Reads the app name from resources, so a context must already be set when initConfig
		// runs.
		instance.setAppName(getContext().getString(R.string.app_name));
	}

	/**
	 * Creates an instance lazily when none exists, without calling init on it.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return (AppConfig) instance;
	}
}
