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
		Intent intent1 = this.juego.getIntent();
		// mostrar la imagen del puzzle resuelto
		Intent verImagen = new Intent(v.getContext(), ActividadVerImagen.class);
		// NIVEL -1 makes ActividadVerImagen load RUTA_IMAGEN instead of a level, so photo games
		// must leave NIVEL unset.
		verImagen.putExtra("MUNDO", intent1.getIntExtra("MUNDO", -1));
		verImagen.putExtra("NIVEL", intent1.getIntExtra("NIVEL", -1));
		verImagen.putExtra("ANGULO_ROTACION", intent1.getIntExtra("ANGULO_ROTACION", 0));
		verImagen.putExtra("RUTA_IMAGEN", intent1.getStringExtra("RUTA_IMAGEN"));
		this.juego.startActivity(verImagen);
	}
}
