/*
 * Closes the return-to-menu confirmation dialog on the "no" button, so the options screen stays
 * open with no result set.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class CancelarSalirListener implements android.content.DialogInterface.OnClickListener {
	final SalirMenuClickListener botonSalir;

	CancelarSalirListener(SalirMenuClickListener boton) {
		this.botonSalir = boton;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	} 
}
