/*
 * Handles declining to rate. It logs the click, and when the "don't show again" box is checked it
 * logs that too and commits the global puntuar_no_volver_a_mostrar flag to the default shared
 * preferences. Either way, it then closes the activity.
 */
package com.quatato.puzzleslide;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.flurry.android.FlurryAgent;

final class NoPuntuarClickListener implements View.OnClickListener {
	final ActividadPuntuar actividad;

	NoPuntuarClickListener(ActividadPuntuar actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("Click en NO Puntuar");
		
		CheckBox chkNoVolverAMostrar = (CheckBox) actividad.findViewById(R.id.chkNoVolverAMostrar);
		if(chkNoVolverAMostrar.isChecked()) {
			FlurryAgent.logEvent("Puntuar - No volver a mostrar");
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
			Editor prefsPrivateEditor = sharedPreferences.edit();
			prefsPrivateEditor.putBoolean("puntuar_no_volver_a_mostrar", true);			
			prefsPrivateEditor.commit();
		}
		actividad.finish();
	}
}
