/*
 * Instructions screen that shows the app version after a localized label and wires the back button
 * to CloseInstructionsListener.
 */
package com.quatato.puzzleslide;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;

public class ActividadInstrucciones extends Actividad {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureScreen(R.layout.instrucciones, Orientation.Vertical);
		String versionName = "";

		try {
			// Looks up the version name by the fixed package id; if the lookup throws, the error
			// is only logged and the version text keeps its layout value.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.quatato.puzzleslide", PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
			((TextView) this.findViewById(R.id.version)).setText(getString(R.string.instrucciones_version) + " " + versionName);
		} catch (Exception e) {
			Log.v("BRAUTAG", "Error al obtener la versión de la aplicación.");
		}

		((Button) findViewById(R.id.volver)).setOnClickListener(new CloseInstructionsListener(this));
	}


	@Override
	protected void onStart() {
		super.onStart();
		// This analytics session is closed by onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}
