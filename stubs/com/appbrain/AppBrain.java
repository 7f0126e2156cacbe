package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK, which is not served: its remote settings are read from this
 * machine and its ads show nothing.
 */
public final class AppBrain {
	private static final RemoteSettings SETTINGS = new RemoteSettings();
	private static final AdService ADS = new AdService();

	public static void init(Context context) {
	}

	public static RemoteSettings getSettings() {
		return SETTINGS;
	}

	public static AdService getAds() {
		return ADS;
	}
}
