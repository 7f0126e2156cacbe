/*
 * Handles the "don't download" button of the ad screen. It logs a Flurry event tagged with the ad
 * id read from the AppBrain settings. If the "don't show again" box is checked, it stores a flag
 * for that ad in the default shared preferences, then closes the activity.
 */
package com.quatato.puzzleslide;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.appbrain.AppBrain;
import com.flurry.android.FlurryAgent;

final class AnuncioNoDescargarClickListener implements View.OnClickListener {
	final ActividadAnuncio actividad;

	AnuncioNoDescargarClickListener(ActividadAnuncio actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(View v) {
		String idAnuncio =  AppBrain.getSettings().get("id_anuncio","");
		FlurryAgent.logEvent("Anuncio - " + idAnuncio + " No descargar");
		
		CheckBox chkNoVolverAMostrar = (CheckBox) actividad.findViewById(R.id.chkNoVolverAMostrar);
		if(chkNoVolverAMostrar.isChecked()) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
			Editor prefsPrivateEditor = sharedPreferences.edit();
			// The key includes the ad id, so the opt-out covers only this ad. commit writes the
			// flag synchronously, before finish runs.
			prefsPrivateEditor.putBoolean("anuncio_no_volver_a_mostrar_" + idAnuncio, true);			
			prefsPrivateEditor.commit();
			FlurryAgent.logEvent("Anuncio - " + idAnuncio + " No volver a mostrar");
		}
		actividad.finish();
	}
}
