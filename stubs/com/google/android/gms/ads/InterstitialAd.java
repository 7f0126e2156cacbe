package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads full-screen ad. There is no ad server here: each request is
 * logged under the tag InterstitialAd and never loads an ad, so show has nothing to show.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "ad requested; there is no ad server, so none loads");
	}

	/**
	 * Always false, where the library's turns true after loading.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
