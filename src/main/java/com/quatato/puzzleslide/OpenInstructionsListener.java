/*
 * Click handler that logs a Flurry event and then starts ActividadInstrucciones from the menu
 * activity; the clicked view supplies the Context for the Intent.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenInstructionsListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenInstructionsListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar Instrucciones");
		Intent data = new Intent(v.getContext(), ActividadInstrucciones.class);
		this.activity.startActivity(data);
	}

}
