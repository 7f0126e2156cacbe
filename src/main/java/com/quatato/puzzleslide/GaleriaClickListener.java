/*
 * Keeps the photo activity given at construction and passes it to the static pickFromGallery on
 * each click, whichever view was clicked.
 */
package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only forwards to pickFromGallery on the photo activity.
 */
final class GaleriaClickListener implements OnClickListener {
	final ActividadModoTuFoto foto;

	GaleriaClickListener(ActividadModoTuFoto foto) {
		this.foto = foto;
	}
	
	public final void onClick(View v) {
		ActividadModoTuFoto.pickFromGallery(foto);
	}
}
