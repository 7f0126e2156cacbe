/*
 * Shows the in-game options menu: seven buttons, each with its own click listener built around
 * this activity, all drawn in the shared asset font. Analytics sessions open in onStart and close
 * in onStop.
 */
package com.quatato.puzzleslide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;

public class ActividadOpcionesJuego extends Actividad 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG","ACT Menu.onCreate");
		
		// Sets the layout first, so every findViewById below can find its button.
		configureScreen(R.layout.opciones_juego, Orientation.Vertical);
		
		// The font is loaded once from assets and reused for all seven buttons.
		Typeface fuente = Typeface.createFromAsset(getAssets(), "fuente.ttf");
		
		Button btnContinuar = (Button)findViewById(R.id.continuar);
		btnContinuar.setTypeface(fuente);
		btnContinuar.setOnClickListener(new CerrarOpcionesClickListener(this));
		
        Button btnInstrucciones = (Button)findViewById(R.id.instrucciones);
        btnInstrucciones.setTypeface(fuente);
        btnInstrucciones.setOnClickListener(new InstruccionesClickListener(this));

        Button btnRepetir = (Button)findViewById(R.id.repetir);
        btnRepetir.setTypeface(fuente);
        btnRepetir.setOnClickListener(new RepetirJuegoClickListener(this));

        Button btnMenu = (Button)findViewById(R.id.menu);
        btnMenu.setTypeface(fuente);
        btnMenu.setOnClickListener(new SalirMenuClickListener(this));
        
        Button btnEstadisticas = (Button)findViewById(R.id.estadisticas);
        btnEstadisticas.setTypeface(fuente);
        btnEstadisticas.setOnClickListener(new EstadisticasClickListener(this));

        Button btnPreferencias = (Button)findViewById(R.id.preferencias);
        btnPreferencias.setTypeface(fuente);
        btnPreferencias.setOnClickListener(new PreferenciasClickListener(this));
        
        Button btnVerResuelto = (Button)findViewById(R.id.ver_resuelto);
        btnVerResuelto.setTypeface(fuente);
        btnVerResuelto.setOnClickListener(new VerResueltoClickListener(this));
	}
	
	@Override
    protected void onStart() 
    {
    	super.onStart();
        // Paired with onEndSession in onStop, so each visible period is one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() 
    {
    	super.onStop();
        FlurryAgent.onEndSession(this);
    }	
}
