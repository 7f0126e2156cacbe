/*
 * Dialog button handler with an empty click method, so the button only dismisses the dialog, as
 * AlertDialog buttons do by default.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

    final ActividadMenu activity;

    EmptyDialogListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
