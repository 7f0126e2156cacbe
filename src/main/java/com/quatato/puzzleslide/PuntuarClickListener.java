/*
 * Handles agreeing to rate the app. It logs the click and commits puntuar_ya_puntuado so the
 * prompt is not asked again. It then opens the app's store page with a market: URI and falls back
 * to the store's web page if that fails. The activity closes only after a launch succeeds.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;

final class PuntuarClickListener implements View.OnClickListener {
	final ActividadPuntuar actividad;

	PuntuarClickListener(ActividadPuntuar actividad) {
		this.actividad = actividad;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("Click en Puntuar");
		
		//Marcar como ya puntuado y no pedir por otra puntuación
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
		// The flag is committed before any launch, so it is stored even if both launches fail.
		Editor prefsPrivateEditor = sharedPreferences.edit();
		prefsPrivateEditor.putBoolean("puntuar_ya_puntuado", true);			
		prefsPrivateEditor.commit();

		//Ir al market
		Uri market_uri = Uri.parse("market://details?id=" + actividad.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, market_uri);
		// startActivity throws when no app handles the market: scheme, and the catch then retries
		// with the https page.
		try {
			actividad.startActivity(marketIntent);
			actividad.finish();
		} catch(Exception e) {
			Log.v("BRAUTAG","Error Ir Market " + e.getMessage());
			try {
				//Ir al market por la web
				Uri market_uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + actividad.getPackageName());
				Intent marketIntent2 = new Intent(Intent.ACTION_VIEW, market_uri2);
				actividad.startActivity(marketIntent2);
				actividad.finish();
			} catch(Exception e2) {
				Log.v("BRAUTAG","Error Ir Market2 " + e2.getMessage());
			}
		}
	}
}
