/*
 * Ties a camera button to ActividadModoTuFoto: keeps the activity given at construction and hands
 * it to the static launchCamera on every click.
 */
package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only forwards to launchCamera on the photo activity.
 */
final class CamaraClickListener implements OnClickListener {
	final ActividadModoTuFoto foto;

	CamaraClickListener(ActividadModoTuFoto foto) {
		this.foto = foto;
	}

	public final void onClick(View v) {
		ActividadModoTuFoto.launchCamera(foto);
	}
}
