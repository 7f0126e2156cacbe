/*
 * Builds a banner AdView whose standard size fits the available width in dp, wraps it in a
 * bottom-aligned layout inside a container, and sends the ad request. getAdHeight and createAdView
 * use the same width thresholds, 728 and 468, so the wrapper height matches the banner size that
 * was chosen. The usual order is addAdToContainer, then loadAdRequest on the AdView it returns.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBannerHelper {
    /**
     * Returns the banner height in dp for a width in dp. For example, a width of 500 is at least
     * 468 but below 728, so the result is 60.
     */
    public static int getAdHeight(int screenWidthDp) {
		if (screenWidthDp>=728) {
			return 90;
		} else if (screenWidthDp>=468) {
			return 60;
		} else {
			return 50;			
		}
	}
    
	/**
	 * Create an AdView whose banner size fits the given width.
	 * 
	 * @param widthDp
	 *            The available width.
	 * @return The created AdView.
	 */
	public static AdView createAdView(final String AD_UNIT_ID, Activity activity, int widthDp) {
		AdView adView = new AdView(activity);		
		adView.setAdUnitId(AD_UNIT_ID);
        // These thresholds must stay equal to those in getAdHeight, or the wrapper height will not
        // match the banner.
        if (widthDp>=728) {
			adView.setAdSize(AdSize.LEADERBOARD);
			Log.v("BRAUTAG","PUBLI LEADERBOARD");
		} else 	if (widthDp>=468) {
			adView.setAdSize(AdSize.FULL_BANNER);
			Log.v("BRAUTAG","PUBLI FULL_BANNER");
		} else {
			adView.setAdSize(AdSize.BANNER);			
			Log.v("BRAUTAG","PUBLI BANNER");
		}        
		
		return adView;
	}

	public static AdView addAdToContainer(
			final String AD_UNIT_ID,
			Activity activity,
			int widthDp,
			int heightDp,
			float density,
			ViewGroup container) {
		
		Log.v("BRAUTAG", "PUBLI -  ancho:" + widthDp + " alto:" + heightDp + " densidad:" + density);
    	
		AdView adView = createAdView(AD_UNIT_ID, activity, widthDp);

		int adHeight = getAdHeight(widthDp);
		
		LinearLayout layout = new LinearLayout(activity);
		// The height converts dp to pixels: a 50 dp banner at density 2.0 gives a 100 px wrapper.
		// The width wraps the banner, and the bottom rule is read by a RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(adHeight * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(android.view.Gravity.BOTTOM);
		
		layout.addView(adView);
		
		container.addView(layout);

		return adView;
	}
	
	public static void loadAdRequest(AdView adView) {
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The emulator is registered as a test device, so requests made from it receive test ads.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

	    adView.loadAd(adRequestBuilder.build());
	}
}
