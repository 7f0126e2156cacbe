/*
 * Shows the rating prompt full screen, with the do-not-show-again checkbox visible only when the
 * MOSTRAR_CHECK extra is true (the default is false). The accept and cancel buttons are handed to
 * PuntuarClickListener and NoPuntuarClickListener, and the analytics session is opened in onStart
 * and closed in onStop.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

public class ActividadPuntuar extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG", "ACT Puntuar.onCreate");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.puntuar);
		// GONE rather than INVISIBLE, so the hidden checkbox takes no room in the layout.
		this.findViewById(R.id.chkNoVolverAMostrar).setVisibility(this.getIntent().getBooleanExtra("MOSTRAR_CHECK", false) ? View.VISIBLE : View.GONE);

		// Aceptar
		((Button)findViewById(R.id.puntuar)).setOnClickListener(new PuntuarClickListener(this));

		// Cancelar
		((Button)findViewById(R.id.no_puntuar)).setOnClickListener(new NoPuntuarClickListener(this));
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop(){
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
