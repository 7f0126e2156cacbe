/*
 * Shows a promotional screen whose title, text, image URL and target app package come from
 * AppBrain settings. The texts are chosen by the language resource. The image is fetched in the
 * background only when a network is available. The download button leads to descargarAnuncio,
 * which records the choice and opens the store listing. An analytics session is opened in onStart
 * and closed in onStop.
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;

public class ActividadAnuncio extends Actividad {

	public ImageView anuncioImage;

	// Marca el anuncio como descargado y abre su ficha en el market.
	static void descargarAnuncio(ActividadAnuncio anuncio) {
		String idAnuncio = AppBrain.getSettings().get("id_anuncio", "");
		String paqueteAnuncio = AppBrain.getSettings().get("paquete_anuncio", "");
		// The flag key includes the ad id, so each ad keeps its own stored download flag.
		PreferenceManager.getDefaultSharedPreferences(anuncio).edit().putBoolean("anuncio_descargado_" + idAnuncio, true).commit();
		FlurryAgent.logEvent("Anuncio - " + idAnuncio + " Descargar");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paqueteAnuncio));
		// If the market URI cannot be opened, falls back to the web store page; the activity
		// finishes only after one of the two launches succeeds.
		try {
			anuncio.startActivity(intent);
			anuncio.finish();
		} catch (Exception e) {
			Log.v("BRAUTAG", "Error Ir Market " + e.getMessage());
			try {
				anuncio.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + paqueteAnuncio)));
				anuncio.finish();
			} catch (Exception e1) {
				Log.v("BRAUTAG", "Error Ir Market2 " + e1.getMessage());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureScreen(R.layout.anuncio, Orientation.Vertical);

		// Configura los controles dinámicos con el texto de idioma.
		String textoAnuncio = AppBrain.getSettings().get("texto_anuncio_" + getString(R.string.idioma));
		// Both keys end in the idioma resource string, so each locale reads its own title and text
		// settings.
		String tituloAnuncio = AppBrain.getSettings().get("titulo_anuncio_" + getString(R.string.idioma));
		((TextView) findViewById(R.id.texto_anuncio)).setText(textoAnuncio);
		((TextView) findViewById(R.id.titulo_anuncio)).setText(tituloAnuncio);

		// Obtiene la vista de la imagen
		this.anuncioImage = (ImageView) this.findViewById(R.id.imagen_anuncio);

		// Asigna los onClickListener a los botones
		((Button) findViewById(R.id.descargar)).setOnClickListener(new AnuncioClickListener(this));
		((Button) findViewById(R.id.no_descargar)).setOnClickListener(new AnuncioNoDescargarClickListener(this));

		// Carga la imagen, si la hubiera.
		String imagenAnuncio = AppBrain.getSettings().get("imagen_anuncio", "");
		if (!imagenAnuncio.equals("")) {
			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			boolean onLine = (netInfo != null && netInfo.isConnectedOrConnecting());
			if (onLine) {
				// The image view is hidden but keeps its layout space while the background task
				// runs; offline, or with no image URL, it is left as laid out.
				this.anuncioImage.setVisibility(View.INVISIBLE);
				new ImageLoadTask(this).execute(imagenAnuncio);
			} else {
				Log.v("BRAUTAG", "NO ONLINE");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}
