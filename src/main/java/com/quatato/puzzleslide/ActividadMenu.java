/*
 * Shows the animated main menu, hands its buttons to listener classes and runs the exit flow. Back
 * presses call mostrarConfirmacionSalir, which either asks for confirmation or goes straight to
 * mostrarAnuncioYSalir. That method either launches ActividadAnuncio with request code 3, whose
 * return in onActivityResult finishes this activity, or finishes at once. onCreate increments
 * num_sesiones in the default shared preferences, which the exit path reads to pace the ad screen,
 * and loads a banner that onDestroy releases. onStart opens a Flurry session, sends device and
 * preference data once per instance, and shows a consent dialog on first run.
 */
package com.quatato.puzzleslide;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Locale;

public class ActividadMenu extends Actividad {

	/**
	 * The banner is created in onCreate and destroyed in onDestroy, so onDestroy relies on
	 * onCreate having assigned it.
	 */
	private AdView anuncio;
    /**
     * This per-instance flag makes the device and settings events go out on the first onStart
     * only, not on every return to the foreground. A recreated activity starts again at false.
     */
    private boolean caracteristicasEnviadas = false;
    
    /**
     * When confirmar_salir is on, which is the default if it was never saved, a dialog opens with
     * the yes answer on the neutral button and the more-games option on the positive button. The
     * dialog cannot be cancelled by back or an outside tap, so one of its buttons must be chosen.
     * When the preference is off, it skips straight to mostrarAnuncioYSalir.
     */
    final void mostrarConfirmacionSalir() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	if(prefs.getBoolean("confirmar_salir", true) == true){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage(R.string.confirmacion_salir)
    				.setCancelable(false)
    				.setNeutralButton(R.string.si, new ConfirmDialogListener(this))
    				.setNegativeButton(R.string.no, new CancelDialogListener(this))
    				.setPositiveButton(R.string.opcion_mas_juegos, new EmptyDialogListener(this));

    		AlertDialog alert = builder.create();
    		// The listener is attached before show so that it runs when the dialog appears.
    		alert.setOnShowListener(new ShowAdOnDialogListener(this));
    		alert.show();
    	}else{
    		mostrarAnuncioYSalir();
    	}
    }

    /**
     * The ad screen opens only when all these hold: the AppBrain setting mostrar_anuncio is SI in
     * any case, id_anuncio is non-empty, neither per-id flag is set, and the session count is a
     * multiple of frecuencia_anuncio, which defaults to 5. With frequency 5, sessions 5, 10 and 15
     * qualify. In every other case the activity calls the AppBrain ads object and finishes right
     * away.
     */
    final void mostrarAnuncioYSalir(){
    	boolean mostrarAnuncio = false;
    	String condicionMostrarAnuncio = AppBrain.getSettings().get("mostrar_anuncio", "no");
    	String idAnuncio = AppBrain.getSettings().get("id_anuncio", "");
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Both keys end with the ad id, so a new id_anuncio starts with both flags cleared.
    	boolean anuncioYaMostrado = prefs.getBoolean("anuncio_descargado_" + idAnuncio, false);
    	boolean noVolverAMostrar = prefs.getBoolean("anuncio_no_volver_a_mostrar_" + idAnuncio, false);
    	if(condicionMostrarAnuncio.equalsIgnoreCase("SI") && !idAnuncio.equals("") && !anuncioYaMostrado && !noVolverAMostrar){
    		int numSesiones = prefs.getInt("num_sesiones", 0);
    		int frecuenciaAnuncio = Integer.parseInt(AppBrain.getSettings().get("frecuencia_anuncio", "5"));
    		if(numSesiones % frecuenciaAnuncio == 0){
    			Intent anuncio = new Intent(this, ActividadAnuncio.class);
    			// Finishing is left to onActivityResult, which closes the menu when request code 3
    			// returns.
    			startActivityForResult(anuncio,3);
    			mostrarAnuncio = true;
    		}
    	}

    	if(mostrarAnuncio == false){
    		AppBrain.getAds().b(this);
    		finish();
    	}
    }


	/**
	 * Al volver de la actividad del anuncio se cierra la aplicacion.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("BRAUTAG", "ACT menu.onActivityResult: " + requestCode + " - " + resultCode);
		// The result code is ignored, so the menu closes whether the ad screen completed or was
		// backed out of.
		if(requestCode == 3){
        	finish();
		}
	}
    
	@Override
	public void onBackPressed() {
		mostrarConfirmacionSalir();
	}

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        Log.v("BRAUTAG", "ACT Menu.onCreate");

        // AppBrain must be initialised before any getSettings or getAds call, including the
        // offer-wall setup below and the exit path.
        AppBrain.init(this);
        
        configureScreen(R.layout.menu, Orientation.Vertical);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fuente.ttf");

		// The x translation runs from minus the screen width to 0, so the view starts fully off
		// the left edge and decelerates into place over 1000 ms. One instance is shared by jugar,
		// puntuaciones and preferencias, so they move in step.
		Animation animacionIzquierda;
		//Entrada desde la izquierda
		animacionIzquierda = new TranslateAnimation(-screenWidth, 0, 0, 0);
		animacionIzquierda.setDuration(1000);
		animacionIzquierda.setStartOffset(0);
		animacionIzquierda.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));

		// This mirrors the left entry from the right edge, and is shared by masJuegos and logros.
		Animation animacionDerecha;
		//Entrada desde la derecha
		animacionDerecha = new TranslateAnimation(screenWidth, 0, 0, 0);
		animacionDerecha.setDuration(1000);
		animacionDerecha.setStartOffset(0);
		animacionDerecha.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));

        //Abre el menu del modo jugar
        Button jugar = (Button)findViewById(R.id.jugar);
        jugar.setOnClickListener(new OpenPlayMenuListener(this));
        jugar.setTypeface(tf);
        jugar.startAnimation(animacionIzquierda);
        
        Button masJuegos = (Button)findViewById(R.id.mas_juegos);
        masJuegos.setTypeface(tf);
		masJuegos.startAnimation(animacionDerecha);
		// Clicks on masJuegos go to AppBrain's offer wall rather than to a listener from this
		// package.
		AppBrain.getAds().setOfferWallClickListener(this, masJuegos);

        //Te lleva a la ventana de puntuaciones
        Button puntuaciones = (Button)findViewById(R.id.puntuaciones);
        puntuaciones.setOnClickListener(new OpenScoresListener(this));
        puntuaciones.setTypeface(tf);
        puntuaciones.startAnimation(animacionIzquierda);
        
        //Abre la ventana de preferencias_pantalla
        Button preferencias = (Button)findViewById(R.id.preferencias);
        preferencias.setOnClickListener(new OpenPreferencesListener(this));
        preferencias.setTypeface(tf);
        preferencias.startAnimation(animacionIzquierda);
        

        //Abre la ventana de logros
        Button logros = (Button)findViewById(R.id.logros);
        logros.setOnClickListener(new OpenAchievementsListener(this));
        logros.setTypeface(tf);
        logros.startAnimation(animacionDerecha);
        
        Button acerca = (Button)findViewById(R.id.acerca);
        acerca.setOnClickListener(new OpenInstructionsListener(this));
        
        Button salir = (Button)findViewById(R.id.salir);
        salir.setOnClickListener(new ExitClickListener(this));

        Button compartir = (Button)findViewById(R.id.compartir);
        compartir.setOnClickListener(new ShareClickListener(this));
        
        Button puntuar = (Button)findViewById(R.id.puntuar);
        puntuar.setOnClickListener(new OpenRateListener(this));
    
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The rating button is shown only after 10 or more games are stored under
        // num_partidas_jugadas; otherwise it keeps the visibility set in the layout.
        if(prefs.getInt("num_partidas_jugadas", 0)>=10){
        	puntuar.setVisibility(View.VISIBLE);
        }
        
        // Each onCreate counts as one session. mostrarAnuncioYSalir reads this value, so with
        // frequency 5 the fifth and tenth menu creations make the ad eligible at exit. commit
        // writes the value synchronously.
        int numSesiones = prefs.getInt("num_sesiones", 0) + 1;
        prefs.edit().putInt("num_sesiones", numSesiones).commit();
        
        //Animacion logo principal
        LinearLayout layoutImagenes = (LinearLayout)findViewById(R.id.layout_circulares);

        // The logo group rises from a quarter of the screen height below its place, over the same
        // one second as the buttons.
        Animation animacionArriba;
        //Entrada desde abajo
        animacionArriba = new TranslateAnimation(0, 0, screenHeight/4, 0);
        animacionArriba.setDuration(1000);
        animacionArriba.setStartOffset(0);
        animacionArriba.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.decelerate_interpolator));
        // setAnimation lets the animation start when the layout is next drawn, instead of starting
        // it explicitly.
        layoutImagenes.setAnimation(animacionArriba);

        
        LinearLayout contenedor = (LinearLayout)findViewById(R.id.layout_root);

        // The banner is sized from the screen size in dp and the density, then added to
        // layout_root. The returned view is kept so onDestroy can destroy it.
        anuncio = AdBannerHelper.addAdToContainer("ca-app-pub-0000000000000000/0000000000", this, (int)screenWidthDp, (int)screenHeightDp, density, contenedor);

        AdBannerHelper.loadAdRequest(anuncio);
    }
    
	@Override
	protected void onDestroy() {
		// The ad view is destroyed before super.onDestroy, while the activity is still intact.
		anuncio.destroy();  // Destroy the AdView.
	    super.onDestroy();
	}

	@Override
    protected void onStart(){
    	super.onStart();
		Log.v("BRAUTAG", "ACT MENU.onStart");
    	com.flurry.android.FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        if(!caracteristicasEnviadas){
            //Enviar las caracteristicas del dispositivo y las preferences
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int Measuredwidth = metrics.widthPixels;
            int Measuredheight = metrics.heightPixels;

			Log.v("BRAUTAG", "Pantalla px: " + String.valueOf(Measuredwidth) + " X "
					+ String.valueOf(Measuredheight));

			// Se toma siempre el lado mayor como ancho
			int ancho, alto;
			// The longer side is always stored as the width, so portrait 720x1280 and landscape
			// 1280x720 both report "1280 X 720".
			if (metrics.widthPixels < metrics.heightPixels) {
				alto = metrics.widthPixels;
				ancho = metrics.heightPixels;
			} else {
				alto = metrics.heightPixels;
				ancho = metrics.widthPixels;
			}

			HashMap<String, String> caracteristicas = new HashMap<String, String>();
			caracteristicas.put("Resolucion", String.valueOf(ancho) + " X " + String.valueOf(alto));
			caracteristicas.put("Resolucion - Densidad", String.valueOf(ancho) + " X " + String.valueOf(alto) + " - "
					+ String.valueOf(metrics.density));
			
			// The dp resolution is guarded against a zero density before dividing; with density
			// 2.0, 1280 X 720 gives 640 X 360.
			if (metrics.density != 0) {
				Log.v("BRAUTAG", "Resolucion DP: " + String.valueOf((int) (ancho / metrics.density)) + " X "
						+ String.valueOf((int) (alto / metrics.density)));
				caracteristicas.put("Resolucion DP", String.valueOf((int) (ancho / metrics.density)) + " X "
						+ String.valueOf((int) (alto / metrics.density)));
			}
			
			caracteristicas.put("Densidad", String.valueOf(metrics.density));
			caracteristicas.put("Densidad DPI", String.valueOf(metrics.densityDpi));
			caracteristicas.put("Market", "MARKET");
			caracteristicas.put("Idioma", Locale.getDefault().getDisplayLanguage());
			com.flurry.android.FlurryAgent.logEvent("Caracteristicas dispositivo", caracteristicas);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			// A new map keeps the settings event separate from the device event. The defaults
			// match those used elsewhere when a preference was never saved.
			caracteristicas = new HashMap<String, String>();
			caracteristicas.put("Sonido activado", String.valueOf(prefs.getBoolean("sonido_activado", true)));
			caracteristicas.put("Confirmar salir", String.valueOf(prefs.getBoolean("confirmar_salir", true)));
			caracteristicas.put("Efecto 3D", String.valueOf(prefs.getBoolean("efecto3d", true)));
			caracteristicas.put("Mostrar numeros", String.valueOf(prefs.getBoolean("mostrar_numeros", true)));
			caracteristicas.put("Tamano numeros", prefs.getString("tamano_numeros", "16"));
			caracteristicas.put("Color numeros", prefs.getString("color_numeros", "#ff0000"));
			com.flurry.android.FlurryAgent.logEvent("Configuracion", caracteristicas);
			caracteristicasEnviadas = true;
        }
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// The flag is cleared right after show, so the consent dialog appears on one onStart only,
    	// however it is closed.
    	if(prefs.getBoolean("primera_ejecucion", true) == true){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.consentimiento_titulo)
    				.setMessage(R.string.consentimiento_texto)
    				.setNeutralButton(R.string.consentimiento_boton, new NoOpDialogListener(this));

    		AlertDialog alert = builder.create();
    		alert.show();
    		
    		prefs.edit().putBoolean("primera_ejecucion", false).commit();
    	}
    }
    
    @Override
    protected void onStop()
    {
       super.onStop();
       Log.v("BRAUTAG", "ACT MENU.onStop");
       // This ends the Flurry session opened in onStart, keeping one session per visible period of
       // the menu.
       com.flurry.android.FlurryAgent.onEndSession(this);
    }
}
