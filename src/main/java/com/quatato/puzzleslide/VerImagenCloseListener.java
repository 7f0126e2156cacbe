/*
 * Closes the image-viewing activity when the view using this listener is tapped.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class VerImagenCloseListener implements View.OnClickListener {
	final ActividadVerImagen actividad;

	VerImagenCloseListener(ActividadVerImagen actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(View v) {
		actividad.finish();
	}
}
