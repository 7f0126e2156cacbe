/*
 * Logs an analytics event and opens ActividadPreferencias over the options screen, which stays
 * open, so Back returns there.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PreferenciasClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	PreferenciasClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar preferencias");
		Intent intent = new Intent(v.getContext(), ActividadPreferencias.class);
		this.juego.startActivity(intent);
	}
}
