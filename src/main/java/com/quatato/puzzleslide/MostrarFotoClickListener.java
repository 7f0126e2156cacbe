/*
 * On any click, asks the photo-mode screen to load a random photo, whichever view was clicked.
 */
package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

final class MostrarFotoClickListener implements OnClickListener {
	final ActividadModoTuFoto foto;

	MostrarFotoClickListener(ActividadModoTuFoto foto) {
		this.foto = foto;
	}
	
	public final void onClick(View v) {
		foto.loadRandomPhoto();
	}
}
