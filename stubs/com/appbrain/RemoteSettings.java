package com.appbrain;

/**
 * Stand-in for AppBrain's remote settings: a key's value is the one set on this machine as the
 * Java system property appbrain.&lt;key&gt;.
 */
public final class RemoteSettings {

	RemoteSettings() {
	}

	public String get(String key) {
		return System.getProperty("appbrain." + key);
	}

	public String get(String key, String defaultValue) {
		return System.getProperty("appbrain." + key, defaultValue);
	}
}
