/*
 * Confirms the photo-mode setup. With no photo chosen it shows only a toast. Otherwise it saves
 * both spinner positions, reads the grid size and the photo source, and hands everything back to
 * the caller as a RESULT_OK intent, then finishes the activity.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

final class ElegirFotoClickListener implements OnClickListener {
	private final Spinner selectorDificultad;
	private final Spinner selectorTamano;
	final ActividadModoTuFoto foto;

	ElegirFotoClickListener(ActividadModoTuFoto foto, Spinner selectorDificultad, Spinner selectorTamano) {
		this.foto = foto;
		this.selectorDificultad = selectorDificultad;
		this.selectorTamano = selectorTamano;
	}
	
	public final void onClick(View v) {
		// verificar que el jugador haya elegido una foto
		if (foto.photoPath == "") {
			// la foto está vacía
			Toast.makeText(v.getContext(), R.string.elija_foto, Toast.LENGTH_SHORT).show();
		} else {
			// guardar los datos de configuración elegidos
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());
			// The two positions are stored before returning, so the next visit can reselect the
			// same difficulty and size.
			prefs.edit().putInt("elige_tu_foto_ultima_dificultad_seleccionada", selectorDificultad.getSelectedItemPosition()).commit();
			prefs.edit().putInt("elige_tu_foto_ultimo_tamano_seleccionado", selectorTamano.getSelectedItemPosition()).commit();
			// The size label is split on " X ": "4 X 3" gives resultado[0] = "4" (rows) and
			// resultado[1] = "3" (columns), as used below.
			String[] resultado = selectorTamano.getSelectedItem().toString().split(" X ");

			// obtener el modo en que se obtuvo la foto (camara, galeria, azar)
	    	RadioGroup modoFoto = (RadioGroup)foto.findViewById(R.id.modo);
	    	// Maps the checked radio button to a source label; the last fallback is used when none
	    	// of the three is checked.
	    	String origen =
	    		modoFoto.getCheckedRadioButtonId() == R.id.azar ? "Azar" :
	    		modoFoto.getCheckedRadioButtonId() == R.id.camara ? "Camara" :
	    		modoFoto.getCheckedRadioButtonId() == R.id.galeria ? "Galeria" : "";

			// lanzar juego
			Intent intent = new Intent();
			intent.putExtra("RUTA_IMAGEN", foto.photoPath);
			intent.putExtra("ORIGEN_FOTO", origen);
			// Columns come from the second part of the label and rows from the first, so the label
			// order must stay rows first.
			intent.putExtra("NUMCOLUMNAS", Integer.parseInt(resultado[1]));
			intent.putExtra("NUMFILAS", Integer.parseInt(resultado[0]));
			intent.putExtra("DIFICULTAD", selectorDificultad.getSelectedItemPosition());
			// The rotation in quarter turns builds up in foto.rotation; the game and
			// ActividadVerImagen apply it again to the file at this path.
			intent.putExtra("ANGULO_ROTACION", foto.rotation);
			foto.setResult(Activity.RESULT_OK, intent);
			foto.finish();
		}	
	}
}
