/*
 * Dialog button handler that cancels the dialog it belongs to, so any cancel listener set on that
 * dialog runs as well.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final ActividadMenu activity;

    CancelDialogListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
