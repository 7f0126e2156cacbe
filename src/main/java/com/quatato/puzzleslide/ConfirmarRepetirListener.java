/*
 * Handles "yes" in the repeat dialog: it logs an analytics event, then ends the options screen
 * with result code 1.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class ConfirmarRepetirListener implements android.content.DialogInterface.OnClickListener {
	final RepetirJuegoClickListener dialogo;

	ConfirmarRepetirListener(RepetirJuegoClickListener dialogo) {
		this.dialogo = dialogo;
	}

	public final void onClick(DialogInterface dialog, int id) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Repetir");
		// Result 1 asks the caller to repeat; the menu path uses 2, so the two codes must stay
		// distinct.
		this.dialogo.juego.setResult(1);// RESULTADO OPCION REPETIR
		this.dialogo.juego.finish();
	}
}
