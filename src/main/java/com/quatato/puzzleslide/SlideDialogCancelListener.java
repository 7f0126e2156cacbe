package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class SlideDialogCancelListener implements DialogInterface.OnClickListener {
	final ActividadSlide actividad;

	SlideDialogCancelListener(ActividadSlide actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The game paused by onBackPressed resumes, clock included, before the dialog is cancelled.
		actividad.game.resume();
		dialog.cancel();
	}
}
