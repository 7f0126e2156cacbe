/*
 * Resumes a saved game by starting ActividadSlide with CONTINUAR set to true, then finishes the
 * play menu.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ContinuarJuegoClickListener implements OnClickListener {
	final ActividadMenuJugar actividad;

	ContinuarJuegoClickListener(ActividadMenuJugar act) {
		actividad = act;
	}
	
	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), ActividadSlide.class);
		intent.putExtra("CONTINUAR", true);
		actividad.startActivity(intent);
		// Finishing after the start takes the menu off the back stack, so Back from the game does
		// not return to it.
		actividad.finish();
	}
}
