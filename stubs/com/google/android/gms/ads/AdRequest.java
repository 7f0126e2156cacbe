package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: there is no ad server here, so it carries nothing.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Drops deviceId; the library keeps it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
