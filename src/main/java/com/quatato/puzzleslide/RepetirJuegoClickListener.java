/*
 * Asks the player to confirm repeating the game. The dialog cannot be dismissed with Back or an
 * outside tap, so only "yes" (ConfirmarRepetirListener) or "no" (CancelarRepetirListener) closes
 * it. Both get this listener so they can reach the options activity.
 */
package com.quatato.puzzleslide;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class RepetirJuegoClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	RepetirJuegoClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext()); 
		builder.setMessage(R.string.opciones_confirmar_repetir)
		.setCancelable(false)
		.setPositiveButton(R.string.si, new ConfirmarRepetirListener(RepetirJuegoClickListener.this))
		.setNegativeButton(R.string.no, new CancelarRepetirListener(RepetirJuegoClickListener.this));
		builder.create().show();
	}		
}
