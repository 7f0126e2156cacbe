package com.quatato.puzzleslide;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class NivelSeleccionadoListener implements OnItemSelectedListener {
	final ActividadNiveles niveles;

	NivelSeleccionadoListener(ActividadNiveles niveles) {
		this.niveles = niveles;
	}

	/**
	 * Any selection, including the one the spinner reports after first layout, rebuilds the grid
	 * so times and stars match the difficulty.
	 */
	public final void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// si se seleccionó dificultad debe refrescar la pantalla con los datos de dificultad correcta
		Log.v("PUZZLETAG", "CAMBIAR seleccion");
		this.niveles.loadLevelGrid();
	}
	
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
