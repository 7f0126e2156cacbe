/*
 * Closes the options screen on click without setting a result code, unlike the repeat (1) and menu
 * (2) paths.
 */
package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

final class CerrarOpcionesClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	CerrarOpcionesClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		this.juego.finish();
	}
}
