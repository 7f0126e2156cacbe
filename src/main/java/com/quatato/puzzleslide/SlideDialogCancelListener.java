package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class SlideDialogCancelListener implements DialogInterface.OnClickListener {
	final ActividadSlide actividad;

	SlideDialogCancelListener(ActividadSlide actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The game is restarted through game.iniciar before the dialog is cancelled.
		actividad.game.iniciar();
		dialog.cancel();
	}
}
