/*
 * Result screen shown after a level ends, or as a statistics view, configured entirely from intent
 * extras. onCreate fills in the stars, the current game's time, steps and points, and best, worst
 * and average figures from PuntuacionesDbHelper for the same world, level, mode, board size and
 * difficulty. PERDER and ESTADISTICAS hide the parts that apply only to a win. Buttons pass
 * control on through listeners. The back key may first open the rating prompt and then finishes
 * with result code 3.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.quatato.arquitectura.Stopwatch;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class ActividadGanarPerder extends Actividad {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG", "ACT Ganar.onCreate");
		configureScreen(R.layout.ganar, Orientation.Vertical);

		boolean estadisticas = this.getIntent().getBooleanExtra("ESTADISTICAS", false);
		boolean perder = this.getIntent().getBooleanExtra("PERDER", false);
		// Missing numeric extras default to -1, which the rest of onCreate treats as absent; for
		// example, a nivel of -1 hides the next-level button.
		int puntos = this.getIntent().getIntExtra("PUNTOS", -1);
		int estrellas = this.getIntent().getIntExtra("ESTRELLAS", -1);
		int pasos = this.getIntent().getIntExtra("PASOS", -1);
		int segundos = this.getIntent().getIntExtra("SEGUNDOS", -1);
		int nivel = this.getIntent().getIntExtra("NIVEL", -1);
		int mundo = this.getIntent().getIntExtra("MUNDO", -1);
		boolean contrarreloj = this.getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false);
		int dificultad = this.getIntent().getIntExtra("DIFICULTAD", -1);
		int ancho = this.getIntent().getIntExtra("ANCHO", -1);
		int alto = this.getIntent().getIntExtra("ALTO", -1);

		// ACTUALIZAR ESTRELLAS >*******************************************************************************************************
		if (perder || estadisticas) {
			((LinearLayout) this.findViewById(R.id.estrellas)).setVisibility(View.GONE);
		} else {
			// Stars fill cumulatively by count: 2 stars show two filled and one hollow, while the
			// -1 default shows all three hollow.
			int estrella1 = estrellas > 0 ? R.drawable.estrella : R.drawable.estrella_hueca;
			int estrella2 = estrellas >= 2 ? R.drawable.estrella : R.drawable.estrella_hueca;
			int estrella3 = estrellas >= 3 ? R.drawable.estrella : R.drawable.estrella_hueca;
			((ImageView) this.findViewById(R.id.estrella1)).setImageResource(estrella1);
			((ImageView) this.findViewById(R.id.estrella2)).setImageResource(estrella2);
			((ImageView) this.findViewById(R.id.estrella3)).setImageResource(estrella3);
		}
					
		// CARGAR ESTADISTICAS >*******************************************************************************************************
		HashMap<String,String> map = (new PuntuacionesDbHelper(this)).getEstadisticas(mundo, nivel, contrarreloj, ancho, alto, dificultad);
		// The statistics query runs in every mode, but the current-game column shows placeholders
		// when the game was lost or only statistics are being viewed.
		if (perder || estadisticas) {
			((TextView) this.findViewById(R.id.actual_tiempo)).setText(" --:--");
			((TextView) this.findViewById(R.id.actual_pasos)).setText("--");
			((TextView) this.findViewById(R.id.actual_puntos)).setText("------");
		} else {
			// Datos de la partida actual
			((TextView) this.findViewById(R.id.actual_tiempo)).setText(Stopwatch.formatSeconds(segundos));
			((TextView) this.findViewById(R.id.actual_pasos)).setText(pasos + "");
			((TextView) this.findViewById(R.id.actual_puntos)).setText(puntos + "");
		}
		// An empty map means there are no stored results for this configuration. Otherwise the
		// time values are parsed as longs and formatted, and the step and point values are shown
		// as the stored strings.
		if (!map.isEmpty()) {
			((TextView) this.findViewById(R.id.mejor_tiempo)).setText(Stopwatch.formatSeconds(Long.parseLong(map.get("min_segundos"))));
			((TextView) this.findViewById(R.id.mejor_pasos)).setText(map.get("min_pasos"));
			((TextView) this.findViewById(R.id.mejor_puntos)).setText(map.get("max_puntos"));
						
			((TextView) this.findViewById(R.id.peor_tiempo)).setText(Stopwatch.formatSeconds(Long.parseLong(map.get("max_segundos"))));
			((TextView) this.findViewById(R.id.peor_pasos)).setText(map.get("max_pasos"));
			((TextView) this.findViewById(R.id.peor_puntos)).setText(map.get("min_puntos"));

			((TextView) this.findViewById(R.id.promedio_tiempo)).setText(Stopwatch.formatSeconds(Long.parseLong(map.get("avg_segundos"))));
			((TextView) this.findViewById(R.id.promedio_pasos)).setText(map.get("avg_pasos"));
			((TextView) this.findViewById(R.id.promedio_puntos)).setText(map.get("avg_puntos"));
			// When the current score equals the stored maximum, the flipper alternates its views
			// every 500 ms; in lose or statistics mode the flipper is hidden further down.
			if (puntos == Integer.parseInt(map.get("max_puntos"))) {
				ViewFlipper flipper = ((ViewFlipper)this.findViewById(R.id.flipper));
				flipper.setFlipInterval(500);
				flipper.startFlipping();
			}
		} else {
			((TextView) this.findViewById(R.id.mejor_tiempo)).setText(" --:--");
			((TextView) this.findViewById(R.id.mejor_pasos)).setText("--");
			((TextView) this.findViewById(R.id.mejor_puntos)).setText("------");
						
			((TextView) this.findViewById(R.id.peor_tiempo)).setText(" --:--");
			((TextView) this.findViewById(R.id.peor_pasos)).setText("--");
			((TextView) this.findViewById(R.id.peor_puntos)).setText("------");

			((TextView) this.findViewById(R.id.promedio_tiempo)).setText(" --:--");
			((TextView) this.findViewById(R.id.promedio_pasos)).setText("--");
			((TextView) this.findViewById(R.id.promedio_puntos)).setText("------");
		}
				
		// TITULO >*******************************************************************************************************
		if (perder) {
			((TextView) this.findViewById(R.id.titulo)).setText(R.string.perder_titulo);
			((ViewFlipper) this.findViewById(R.id.flipper)).setVisibility(View.GONE);
		} else {
			if (estadisticas) {
				((TextView) this.findViewById(R.id.titulo)).setText(R.string.estadisticas_titulo);
				((ViewFlipper) this.findViewById(R.id.flipper)).setVisibility(View.GONE);
			} else {
				// Level 8 gets the all-levels-won title; other wins leave the title text
				// unchanged.
				if (nivel == 8) {
					((TextView) this.findViewById(R.id.titulo)).setText(R.string.ganar_ganado_todos_los_niveles);
				}
			}
		}
				
		// PUNTOS >*******************************************************************************************************
		if (perder || estadisticas) {
			((TextView) this.findViewById(R.id.puntos)).setVisibility(View.GONE);
		} else {
			((TextView) this.findViewById(R.id.puntos)).setText(getString(R.string.ganar_puntos).replace("JJJ", puntos + ""));
		}
				
		if (estadisticas) {
			((Button) this.findViewById(R.id.aceptar)).setOnClickListener(new FinishClickListener(this));
			// Statistics mode replaces the upper button row with a single accept button wired to
			// FinishClickListener.
			this.findViewById(R.id.linearLayoutAceptar).setVisibility(View.VISIBLE);
			this.findViewById(R.id.linearLayoutSup).setVisibility(View.GONE);
		}

		((Button) this.findViewById(R.id.repetir)).setOnClickListener(new ResultCodeOneListener(this));
		Button siguiente = ((Button) this.findViewById(R.id.siguiente));
		// There is no next level after level 8, after a loss, or when no level was passed; the
		// listener is still attached, but the button is gone.
		if (nivel == -1 || nivel == 8 || perder) {
			siguiente.setVisibility(View.GONE);
		}
		siguiente.setOnClickListener(new ResultCodeTwoListener(this));
		((Button) this.findViewById(R.id.menu)).setOnClickListener(new ResultCodeThreeListener(this));

		((Button) this.findViewById(R.id.puntuaciones)).setOnClickListener(new ShowScoresListener(this));

	}
	
	/**
	 * Opens the rating activity with MOSTRAR_CHECK only when the user has neither rated nor opted
	 * out, and the stored game count is at least 10 and a multiple of 5: counts 10, 15 and 20
	 * qualify, while 9 and 12 do not. This method only reads num_partidas_jugadas and never
	 * changes it.
	 */
	public final void showRatePrompt() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean puntuar_ya_puntuado = sp.getBoolean("puntuar_ya_puntuado", false);
        boolean puntuar_no_volver_a_mostrar = sp.getBoolean("puntuar_no_volver_a_mostrar", false);
        int iNumPartidasJugadas = sp.getInt("num_partidas_jugadas", 0); 

        Log.v("BRAUTAG", "numPartidasJugadas:" + iNumPartidasJugadas);
        Log.v("BRAUTAG", "yaPuntuado:" + puntuar_ya_puntuado);
        if (!puntuar_ya_puntuado && !puntuar_no_volver_a_mostrar && iNumPartidasJugadas >= 10 && iNumPartidasJugadas % 5 == 0) {
			FlurryAgent.logEvent("Mostrar puntuar");
			// Llama a la actividad de puntuación, con la marca MOSTRAR_CHECK.
			Intent intent = new Intent(this, ActividadPuntuar.class);
			intent.putExtra("MOSTRAR_CHECK", true);
			startActivity(intent);
        }
	}
	
	@Override
	public void onBackPressed() {
		showRatePrompt();
		// The rating activity is started before this one finishes, so it takes this screen's
		// place; the caller receives result 3 on back.
		this.setResult(3);
		this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("BRAUTAG", "ACT Ganar.onStart");
		// Each analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.v("BRAUTAG", "ACT Ganar.onStop");
		FlurryAgent.onEndSession(this);
	}

}
