package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes.
 */
public final class AdSize {
	/**
	 * Unlike the library's sizes, these carry no width or height.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
