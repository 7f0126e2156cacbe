/*
 * Click handler that logs a Flurry event and opens the system chooser to share a plain-text
 * recommendation of the app.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final ActividadMenu activity;

    ShareClickListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Click en Compartir");
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.menu_recomendar_titulo));
		// The body is the recommendation string followed by the Play Store page address for this
		// app's package name, so it follows whatever package is installed.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, v.getContext().getString(R.string.menu_recomendar_cuerpo) + "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
		this.activity.startActivity(Intent.createChooser(sharingIntent, v.getContext().getString(R.string.menu_compartir)));
	}

}
