/*
 * Click handler that logs a Flurry event and then starts ActividadLogros from the menu activity;
 * the clicked view supplies the Context for the Intent.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenAchievementsListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenAchievementsListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Logros");
		Intent data = new Intent(v.getContext(), ActividadLogros.class);
		this.activity.startActivity(data);
	}

}
