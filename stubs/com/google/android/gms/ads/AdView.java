package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner, which needs Google Play services and an ad server:
 * an empty view that never loads an ad.
 */
public final class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored; the library requires it before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
