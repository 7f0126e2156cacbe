/*
 * Opens ActividadVerImagen to show the solved picture. It forwards world, level, rotation and
 * photo path from the options screen's intent.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class VerResueltoClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	VerResueltoClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}

	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Ver resuelto");
		Intent intentOpciones = this.juego.getIntent();
		// mostrar la imagen del puzzle resuelto
		Intent verImagen = new Intent(v.getContext(), ActividadVerImagen.class);
		verImagen.putExtra("MUNDO", intentOpciones.getIntExtra("MUNDO", -1));
		// A missing level is forwarded as -1, which makes ActividadVerImagen load the photo at
		// RUTA_IMAGEN instead of a level asset.
		verImagen.putExtra("NIVEL", intentOpciones.getIntExtra("NIVEL", -1));
		// A missing rotation defaults to 0, which leaves the photo unturned.
		verImagen.putExtra("ANGULO_ROTACION", intentOpciones.getIntExtra("ANGULO_ROTACION", 0));
		verImagen.putExtra("RUTA_IMAGEN", intentOpciones.getStringExtra("RUTA_IMAGEN"));
		this.juego.startActivity(verImagen);
	}
}
