/*
 * Click handler that shows a long, screen-centred toast for one achievement, built from the title,
 * subtitle and message fixed at construction.
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class ShowAchievementToastListener implements View.OnClickListener {

	final ActividadLogros activity;
	private final String title;
	private final String subtitle;
	private final String message;

	ShowAchievementToastListener(ActividadLogros logros, String title, String subtitle, String message) {
		activity = logros;
		this.title = title;
		this.subtitle = subtitle;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		Context context = view.getContext();
		// Title A, subtitle B and message C give the text "A - B", then a blank line, then "C".
		Toast toast = Toast.makeText(context, title + " - " + subtitle + "\n\n" + message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
