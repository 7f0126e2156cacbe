/*
 * Click handler that logs a Flurry event and then starts ActividadPreferencias from the menu
 * activity; the clicked view supplies the Context for the Intent.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenPreferencesListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenPreferencesListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar preferencias");
		Intent data = new Intent(v.getContext(), ActividadPreferencias.class);
		this.activity.startActivity(data);
	}

}
