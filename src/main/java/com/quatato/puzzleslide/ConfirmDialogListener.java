/*
 * Dialog button handler that, for whichever button it is attached to, hands control to the menu
 * activity's mostrarAnuncioYSalir method.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ActividadMenu activity;

    ConfirmDialogListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.mostrarAnuncioYSalir();
	}

}
