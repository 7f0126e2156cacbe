/*
 * Closes the repeat-game confirmation dialog on the "no" button, leaving the options screen open
 * and its result unchanged.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class CancelarRepetirListener implements android.content.DialogInterface.OnClickListener {
	final RepetirJuegoClickListener dialogo;

	CancelarRepetirListener(RepetirJuegoClickListener dialogo) {
		this.dialogo = dialogo;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	} 
}
