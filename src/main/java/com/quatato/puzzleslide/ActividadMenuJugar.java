/*
 * Shows the play menu, where four buttons lead to the classic, time-trial, own-photo and continue
 * modes, each through its own click listener. onCreate wires the buttons and greys out the
 * own-photo button when the device has no camera. It greys out continue when no saved game file
 * exists, then adds an ad banner. onActivityResult turns the returned world and level, or the
 * returned photo settings, into a launch of ActividadSlide and then closes this menu. Analytics
 * sessions open in onStart and close in onStop.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

public class ActividadMenuJugar extends Actividad {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG","ACT MenuJugar.onCreate");
		
		// The layout is set here, before any findViewById lookup below can find its views.
		configureScreen(R.layout.menujugar, Orientation.Vertical);
		Typeface fuente = Typeface.createFromAsset(getAssets(), "fuente.ttf");
		
		// Starts one screen width off to the left and slides in. animacionDerecha starts off to
		// the right, so neighbouring buttons enter from opposite sides.
		Animation animacionIzquierda = new TranslateAnimation(-this.screenWidth,0,0,0);
		animacionIzquierda.setDuration(800);
		animacionIzquierda.setStartOffset(0);
		animacionIzquierda.setInterpolator(AnimationUtils. loadInterpolator(this,android.R.anim.decelerate_interpolator));
		Animation animacionDerecha = new TranslateAnimation(this.screenWidth,0,0,0);
		animacionDerecha.setDuration(800);
		animacionDerecha.setStartOffset(0);
		animacionDerecha.setInterpolator(AnimationUtils. loadInterpolator(this,android.R.anim.decelerate_interpolator));
		
        Button btnModoClasico = (Button)findViewById(R.id.clasico);
        btnModoClasico.setOnClickListener(new OpenWorldModeListener(this));
        btnModoClasico.setTypeface(fuente);
        // Each Animation object is shared by two buttons, so the classic and own-photo buttons
        // move in step, and so do the time-trial and continue buttons.
        btnModoClasico.setAnimation(animacionDerecha);
        Button btnModoContrarreloj = (Button)findViewById(R.id.contrarreloj);
        btnModoContrarreloj.setOnClickListener(new OpenTimeTrialListener(this));
        btnModoContrarreloj.setTypeface(fuente);
        btnModoContrarreloj.setAnimation(animacionIzquierda);
        
        
        Button btnModoTuFoto = (Button)findViewById(R.id.tu_foto);
        btnModoTuFoto.setOnClickListener(new OpenOwnPhotoModeListener(this));
        // Without a camera the button is disabled and greyed. Its listener stays attached, but a
        // disabled button receives no clicks.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
        	btnModoTuFoto.setEnabled(false);
        	btnModoTuFoto.setTextColor(Color.LTGRAY);
        }
        btnModoTuFoto.setTypeface(fuente);
        btnModoTuFoto.setAnimation(animacionDerecha);
        
        
        Button btnContinuar = (Button)findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new ContinuarJuegoClickListener(this));
        // Continue is usable only once a file named datospartida exists in the app's private
        // storage.
        if(hasSavedGame())
        	btnContinuar.setEnabled(true);
        else
        {
        	btnContinuar.setEnabled(false);
        	btnContinuar.setTextColor(Color.LTGRAY);
        }
        btnContinuar.setTypeface(fuente);
        btnContinuar.setAnimation(animacionIzquierda);

    
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_root);
		// The banner is sized from the screen in dp and appended to the root layout. adView keeps
		// it so onDestroy can release it.
		adView = AdBannerHelper.addAdToContainer("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", this, (int)this.screenWidthDp, (int)this.screenHeightDp, this.density, layout);
		AdBannerHelper.loadAdRequest(adView);
	}
	
	AdView adView;
	
    protected void onDestroy() 
    {
        // adView is assigned in onCreate. Destroying it before super.onDestroy releases the banner
        // while the activity is still alive.
        adView.destroy();
        super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("BRAUTAG","ACT menu jugar.onActivityResult: " + requestCode + " - " + resultCode);
		// Codes 1 and 3 both return a world and a level. Only code 3 sets MODO_CONTRARRELOJ to
		// true and forwards DIFICULTAD, which defaults to -1 when absent.
		if (requestCode == 1 || requestCode == 3)
		{
			// Any result other than RESULT_CANCELED counts as a selection.
			if(resultCode!=RESULT_CANCELED)
			{
				int mundo = data.getIntExtra("MUNDO", 1);
				int nivel = data.getIntExtra("NIVEL", 1);

				Log.v("BRAUTAG","ACT menu.onActivityResult mundo - nivel: " + mundo + " - " + nivel);
				Intent slideIntent = new Intent(this, ActividadSlide.class);
				slideIntent.putExtra("MUNDO", mundo);
				slideIntent.putExtra("NIVEL", nivel);
				slideIntent.putExtra("MODO_CONTRARRELOJ", requestCode==3);
				if(requestCode==3)
				{
					int dificultad = data.getIntExtra("DIFICULTAD", -1);
					slideIntent.putExtra("DIFICULTAD", dificultad);
				}
				startActivity(slideIntent);
				// finish() after startActivity removes this menu from the back stack, so leaving
				// the puzzle skips past it.
				finish();
			}
		}
		// Code 2 carries the own-photo settings. Missing extras default to 1 column, 1 row,
		// difficulty 0 and rotation 0, while the image path and photo source pass through as
		// strings.
		if(requestCode==2)
		{
			if(resultCode!=RESULT_CANCELED)
			{	
				String rutaImagen = data.getStringExtra("RUTA_IMAGEN");
				String origenFoto = data.getStringExtra("ORIGEN_FOTO");
				int columnas = data.getIntExtra("NUMCOLUMNAS", 1);
				int filas = data.getIntExtra("NUMFILAS", 1);
				int dificultad = data.getIntExtra("DIFICULTAD", 0);
				int angulo = data.getIntExtra("ANGULO_ROTACION", 0);
				Intent slideIntent = new Intent(this, ActividadSlide.class);
				slideIntent.putExtra("RUTA_IMAGEN", rutaImagen);
				slideIntent.putExtra("ORIGEN_FOTO", origenFoto);
				slideIntent.putExtra("NUMCOLUMNAS", columnas);
				slideIntent.putExtra("NUMFILAS", filas);
				slideIntent.putExtra("DIFICULTAD", dificultad);
				slideIntent.putExtra("ANGULO_ROTACION", angulo);
				startActivity(slideIntent);
				finish();
			}
		}
	}

	@Override
    protected void onStart() 
    {
    	super.onStart();
		Log.v("BRAUTAG","ACT MENU Jugar.onStart");
        // Paired with onEndSession in onStop, so each visible period of the screen is one
        // analytics session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() 
    {
    	super.onStop();
		Log.v("BRAUTAG","ACT MENU Jugar.onStop");
        FlurryAgent.onEndSession(this);
    }

	/**
	 * Scans fileList() for an exact name match. The loop continues after a match, and an empty
	 * list gives false.
	 */
	private Boolean hasSavedGame() 
	{
		Boolean existePartidaGuardada = false;
		String[] archivos =fileList();
		for (int i = 0; i < archivos.length; i++)
		{
			if (archivos[i].equals("datospartida"))
			{
				existePartidaGuardada = true;
			}
		}
		Log.v("BRAUTAG","ExistePartidaGuardada:" + existePartidaGuardada);

		return existePartidaGuardada;
	}
}
