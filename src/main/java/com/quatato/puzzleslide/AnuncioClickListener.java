package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Downloads the ad of the given activity's screen on any click.
 */
final class AnuncioClickListener implements OnClickListener {
	final ActividadAnuncio actividad;

	AnuncioClickListener(ActividadAnuncio actividad) { 
		this.actividad = actividad;
	}
	
	public final void onClick(View v) {
		ActividadAnuncio.descargarAnuncio(this.actividad);
	}
}
