package com.appbrain;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for AppBrain's ads: there is no ad service here, so they show nothing.
 */
public final class AdService {

	AdService() {
	}

	/**
	 * Would open the offer wall when the view is tapped; here the view is left as it is.
	 */
	public void setOfferWallClickListener(Activity activity, View view) {
	}

	/**
	 * Called by the main menu as it closes; shows nothing.
	 */
	public void b(Activity activity) {
	}
}
