package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the ad screen of the given activity on any click.
 */
final class AnuncioClickListener implements OnClickListener {
	final ActividadAnuncio actividad;

	AnuncioClickListener(ActividadAnuncio actividad) { 
		this.actividad = actividad;
	}
	
	public final void onClick(View v) {
		this.actividad.cerrarAnuncio();
	}
}
