/*
 * Handles a tap on a level cell in the level grid. A locked level only shows a toast. An unlocked
 * level returns world, level and difficulty to the caller and closes the grid.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

final class NivelClickListener implements OnItemClickListener { 
	final ActividadNiveles niveles;

	NivelClickListener(ActividadNiveles niveles) {
		this.niveles = niveles;
	}
	
	public final void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Positions start at 0 and levels at 1: with unlockedLevel = 3, positions 0 to 2 pass and
		// position 3 (level 4) is locked.
		if (position + 1 > niveles.unlockedLevel) {
			// el nivel está bloqueado
			Toast.makeText(v.getContext(), R.string.nivel_bloqueado, Toast.LENGTH_SHORT).show();
		} else {
			// nivel ok, iniciar juego
			if (this.niveles.timedMode) {
				// guardar el nivel de dificultad elegido en el modo contrareloj
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());
				// Only timed mode remembers the chosen difficulty, so the timed-mode spinner can
				// start on it next time.
				prefs.edit().putInt("contrarreloj_ultima_dificultad_seleccionada", this.niveles.difficultySpinner.getSelectedItemPosition()).commit();
			}
	    	// devolver el nivel elegido a la actividad llamadora
			Intent niv = new Intent();
			niv.putExtra("MUNDO", this.niveles.worldNumber);
			// The level is sent as a number starting at 1, matching the labels NivelesAdapter
			// draws.
			niv.putExtra("NIVEL", position + 1);
	    	niv.putExtra("DIFICULTAD", this.niveles.difficultySpinner.getSelectedItemPosition());
			this.niveles.setResult(Activity.RESULT_OK, niv);
			this.niveles.finish();
		}
	}
}
