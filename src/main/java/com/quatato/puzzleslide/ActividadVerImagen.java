package com.quatato.puzzleslide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.GraphicsHelper;
import com.quatato.arquitectura.Orientation;

/**
 * Muestra la imagen que se está usando en el puzzle o la foto del usuario en el caso de modo TuFoto
 * 
 */
public class ActividadVerImagen extends Actividad {
	private Bitmap imagen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PUZZLETAG", "ACT Menu.onCreate");

		// layout
		configureScreen(R.layout.ver_imagen, Orientation.Vertical);

		// obtener el nivel a cargar desde el Intent
		Intent intent = getIntent();
		// A missing NIVEL reads as -1 and sends this screen down the photo branch. mundoActual is
		// only used when a level is present.
		int nivelActual = intent.getIntExtra("NIVEL", -1); 
		int mundoActual = intent.getIntExtra("MUNDO", -1);
		int anguloRotacion = intent.getIntExtra("ANGULO_ROTACION", 0);
		String rutaImagen = intent.getStringExtra("RUTA_IMAGEN");
		if (nivelActual != -1) { 
			// cargar nivel
			NivelConfig nivel = new NivelConfig(mundoActual, nivelActual, getAssets(), this);
			// The screen width is given as both target sides, matching the square bounds set on
			// the view below.
			imagen = GraphicsHelper.loadScaledAsset(getAssets(), nivel.imagen, screenWidth, screenWidth);
		} else {
			// cargar foto
			imagen = GraphicsHelper.loadScaledFile(rutaImagen, screenWidth, screenWidth);
			// A missing ANGULO_ROTACION reads as 0, an unturned photo.
			if (anguloRotacion != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(anguloRotacion);
		    	// crear un nuevo objeto bitmap rotado y recortar su cuadrado superior izquierdo, como el juego
				int ladoCuadrado = (imagen.getWidth() < imagen.getHeight()) ? imagen.getWidth() : imagen.getHeight();		    	
		        imagen = Bitmap.createBitmap(imagen, 0, 0, imagen.getWidth(), imagen.getHeight(), matrix, false);
		        imagen = Bitmap.createBitmap(imagen, 0, 0, ladoCuadrado, ladoCuadrado);
			}
		}
		ImageView foto = (ImageView) findViewById(R.id.imagen);
		foto.setImageBitmap(imagen);
		// Both sides are capped at the screen width minus five scale units. setAdjustViewBounds
		// keeps the aspect ratio within that cap.
		foto.setMaxHeight((int) (screenWidth - 5 * Dimensiones.escala));
		foto.setMaxWidth((int) (screenWidth - 5 * Dimensiones.escala));
		foto.setAdjustViewBounds(true); // altura y ancho de la imagen se ajustan al contenido
		Log.v("PUZZLETAG", "img" + imagen.getWidth() + "-" + imagen.getHeight());

		// Setup para boton Cerrar
		Button cerrar = (Button) findViewById(R.id.aceptar);
		cerrar.setOnClickListener(new VerImagenCloseListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each start has a matching end.
		com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
