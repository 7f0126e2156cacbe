/*
 * Opens the statistics view of ActividadGanarPerder from the options screen. It copies world,
 * level, timed mode, size and difficulty from the intent that started the options screen, so
 * statistics match the game in progress.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class EstadisticasClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	EstadisticasClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Opciones - Estadisticas");
		Intent intentOpciones = this.juego.getIntent();
		// enviar extradata al layout ganarPerder
		Intent gp = new Intent(v.getContext(), ActividadGanarPerder.class);
		// ESTADISTICAS set to true starts ActividadGanarPerder as a statistics view rather than an
		// end-of-game screen.
		gp.putExtra("ESTADISTICAS", true);
		// Values missing from the options intent are passed on as -1 for numbers and false for
		// timed mode.
		gp.putExtra("MUNDO", intentOpciones.getIntExtra("MUNDO", -1));
		gp.putExtra("NIVEL", intentOpciones.getIntExtra("NIVEL", -1));
		gp.putExtra("MODO_CONTRARRELOJ", intentOpciones.getBooleanExtra("MODO_CONTRARRELOJ", false));
		gp.putExtra("ANCHO", intentOpciones.getIntExtra("ANCHO", -1));
		gp.putExtra("ALTO", intentOpciones.getIntExtra("ALTO", -1));
		gp.putExtra("DIFICULTAD", intentOpciones.getIntExtra("DIFICULTAD", -1));
		// The options screen is not finished, so Back returns to it.
		this.juego.startActivity(gp);
	}
}
