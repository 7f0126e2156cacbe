package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class EstadisticasClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	EstadisticasClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	/**
	 * Forwards the game's identifiers from the options intent. Missing ints arrive as -1 and timed
	 * mode as false.
	 */
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Estadisticas");
		Intent intent1 = this.juego.getIntent();
		// enviar extradata al layout ganarPerder
		Intent gp = new Intent(v.getContext(), ActividadGanarPerder.class);
		gp.putExtra("ESTADISTICAS", true);
		gp.putExtra("MUNDO", intent1.getIntExtra("MUNDO", -1));
		gp.putExtra("NIVEL", intent1.getIntExtra("NIVEL", -1));
		gp.putExtra("MODO_CONTRARRELOJ", intent1.getBooleanExtra("MODO_CONTRARRELOJ", false));
		gp.putExtra("ANCHO", intent1.getIntExtra("ANCHO", -1));
		gp.putExtra("ALTO", intent1.getIntExtra("ALTO", -1));
		gp.putExtra("DIFICULTAD", intent1.getIntExtra("DIFICULTAD", -1));
		this.juego.startActivity(gp);
	}
}
