/*
 * Click handler that logs a Flurry event and then starts ActividadPuntuaciones from the menu
 * activity; the clicked view supplies the Context for the Intent.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenScoresListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenScoresListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar puntuaciones");
		Intent data = new Intent(v.getContext(), ActividadPuntuaciones.class);
		this.activity.startActivity(data);
	}

}
