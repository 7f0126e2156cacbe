/*
 * Click handler that opens ActividadPuntuaciones for the score id and game mode carried by the
 * intent that started ActividadGanarPerder.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class ShowScoresListener implements View.OnClickListener {

	final ActividadGanarPerder activity;

	ShowScoresListener(ActividadGanarPerder perder) {
		activity = perder;
	}

	@Override
	public final void onClick(View view) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar puntuaciones");
		// Gives -1 when the extra is absent, and that value is passed on unchanged.
		long idPuntuacion = activity.getIntent().getLongExtra("IDPUNTUACION", -1);
		Intent data = new Intent(view.getContext(), ActividadPuntuaciones.class);
		data.putExtra("IDPUNTUACION", idPuntuacion);
		// NIVEL is tested first, so an intent without it maps to TU_FOTO even when
		// MODO_CONTRARRELOJ is true.
		if (activity.getIntent().getIntExtra("NIVEL", -1) == -1) {
			// Proviene del modo TU_FOTO
			data.putExtra("MODO", "TU_FOTO");
		} else if (activity.getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false)) {
			// Proviene del modo CONTRARRELOJ
			data.putExtra("MODO", "CONTRARRELOJ");
		} else {
			data.putExtra("MODO", "CLASICO");
		}
		activity.startActivityForResult(data, 3);
	}
}
