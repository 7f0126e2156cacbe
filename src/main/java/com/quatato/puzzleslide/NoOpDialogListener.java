/*
 * Dialog button handler with an empty click method, leaving the dialog's default dismiss as the
 * only effect of the click.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final ActividadMenu activity;

    NoOpDialogListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No-op
	}

}
