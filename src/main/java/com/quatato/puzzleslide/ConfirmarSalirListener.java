/*
 * Handles "yes" in the return-to-menu dialog: it logs an event and ends the options screen with
 * result code 2.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class ConfirmarSalirListener implements android.content.DialogInterface.OnClickListener {
	final SalirMenuClickListener botonSalir;

	ConfirmarSalirListener(SalirMenuClickListener boton) {
		this.botonSalir = boton;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Menu");
		// Code 2 must match the code SalirMenuClickListener sets when it skips the dialog, so both
		// paths look the same to the caller.
		this.botonSalir.juego.setResult(2);// RESULTADO OPCION REGRESAR MENU 
		this.botonSalir.juego.finish();
	}
}
