/*
 * Lists five worlds as buttons, each tagged with its number 1 to 5 and sharing one click listener,
 * with labels taken from a string array. It also relays a level chosen in a child screen back to
 * its caller. World, level and, in time-trial mode, difficulty are returned with RESULT_OK, and
 * the screen closes.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class ActividadMundo extends Actividad {
	
	/**
	 * Created with the field, so this single listener serves every world button and tells them
	 * apart by tag.
	 */
	private View.OnClickListener clickListenerMundo = new MundoClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG","ACT Mundo.onCreate");
		
		configureScreen(R.layout.mundo, Orientation.Vertical);
		Typeface fuente = Typeface.createFromAsset(getAssets(), "fuente.ttf");
		String[] mundos = getResources().getStringArray(R.array.mundos);

		TextView titulo  = (TextView)findViewById(R.id.elija_mundo);
		titulo.setTypeface(fuente);
		
		TextView etiquetaDesplace  = (TextView)findViewById(R.id.desplace_pantalla);
		etiquetaDesplace.setTypeface(fuente);
		// The XXX placeholder in the scroll hint is replaced with the world count, 5.
		etiquetaDesplace.setText(getResources().getString(R.string.mundos_desplace).replace("XXX", "5"));
		
		List<Button> btnMundos = new ArrayList<Button>();
		btnMundos.add((Button)findViewById(R.id.mundo1));
		btnMundos.add((Button)findViewById(R.id.mundo2));
		btnMundos.add((Button)findViewById(R.id.mundo3));
		btnMundos.add((Button)findViewById(R.id.mundo4));
		btnMundos.add((Button)findViewById(R.id.mundo5));
		
		List<TextView> etiquetaMundos = new ArrayList<TextView>();
		etiquetaMundos.add((TextView)findViewById(R.id.texto_mundo1));
		etiquetaMundos.add((TextView)findViewById(R.id.texto_mundo2));
		etiquetaMundos.add((TextView)findViewById(R.id.texto_mundo3));
		etiquetaMundos.add((TextView)findViewById(R.id.texto_mundo4));
		etiquetaMundos.add((TextView)findViewById(R.id.texto_mundo5));
		
		for (int i = 0; i < btnMundos.size(); i++) 
		{
			// Tags start at 1, so the first button stands for world 1.
			btnMundos.get(i).setTag(i + 1);
			btnMundos.get(i).setOnClickListener(clickListenerMundo);
			// mundos must hold at least five entries, one per button.
			etiquetaMundos.get(i).setText(mundos[i]);
			etiquetaMundos.get(i).setTypeface(fuente);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("BRAUTAG","ACT mundo.onActivityResult: " + requestCode + " - " + resultCode);
		// Only request code 1 is handled. Other codes and cancelled results leave this screen
		// open.
		if (requestCode == 1 && resultCode != RESULT_CANCELED)
		{
			int mundo = data.getIntExtra("MUNDO", 1);
			int nivel = data.getIntExtra("NIVEL", 1);
			Log.v("BRAUTAG","ACT mundo.onActivityResult mundo - nivel: " + mundo + " - " + nivel);
			Intent resultado = new Intent();
			resultado.putExtra("MUNDO", mundo);
			resultado.putExtra("NIVEL", nivel);
			// The mode comes from this screen's own launch intent, not from the returned data.
			// DIFICULTAD defaults to -1 when the child sent none.
			if(getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false))
			{
				resultado.putExtra("DIFICULTAD", data.getIntExtra("DIFICULTAD", -1));
			}
			setResult(RESULT_OK, resultado);
			finish();
		}
	}
	

    @Override
    protected void onStart() 
    {
    	super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() 
    {
    	super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
