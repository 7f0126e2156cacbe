/*
 * Declares three shadow classes with no methods of their own, so each keeps only what its
 * superclass shadow provides.
 */
package com.quatato.puzzleslide;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows hand out a TabHost that is never attached to
 * the screen. These empty shadows, named in robolectric.properties, replace them so the framework's
 * real tab code runs, as on a device.
 */
public final class PestanasReales {

	@Implements(TabActivity.class)
	public static class ActividadConPestanas extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Pestanas extends ShadowViewGroup {
	}

	/**
	 * With no superclass shadow here, every TabSpec call runs the framework's own code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Pestana {
	}
}
