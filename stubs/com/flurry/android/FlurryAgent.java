package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics library, which cannot be used here: sessions and events are
 * written to the log, under the tag FlurryAgent, and sent nowhere.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/**
	 * apiKey is ignored here; Flurry itself uses it to identify the app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event: " + event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "event: " + event + " " + parameters);
	}
}
