/*
 * Closes the slide activity when any dialog button using this listener is pressed.
 */
package com.quatato.puzzleslide;

import android.content.DialogInterface;

final class SlideFinishDialogListener implements DialogInterface.OnClickListener {
	final ActividadSlide actividad;

	SlideFinishDialogListener(ActividadSlide actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		actividad.finish();
	}
}
