/*
 * Runs once the dialog is shown, after AlertDialog has created its buttons, and passes the
 * positive button with the menu activity to AppBrain's setOfferWallClickListener.
 */
package com.quatato.puzzleslide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.appbrain.AppBrain;

final class ShowAdOnDialogListener implements DialogInterface.OnShowListener {

    final ActividadMenu activity;

    ShowAdOnDialogListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onShow(DialogInterface dialog) {
		// The cast assumes this listener is only set on an AlertDialog.
		AlertDialog modalDialog = (AlertDialog) dialog;
		Button posButton = modalDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		AppBrain.getAds().setOfferWallClickListener(this.activity, posButton);
	}

}
