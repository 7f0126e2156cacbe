/*
 * Logs an analytics event and opens ActividadInstrucciones over the options screen, which stays
 * open, so Back returns there.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class InstruccionesClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	InstruccionesClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Instrucciones");
		Intent intent = new Intent(v.getContext(), ActividadInstrucciones.class);
		this.juego.startActivity(intent);
	}
}
