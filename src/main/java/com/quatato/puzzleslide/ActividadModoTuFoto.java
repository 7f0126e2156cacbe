/*
 * Lets the player choose a photo for a puzzle, taken with the camera, picked from the gallery or
 * drawn at random from it, alongside board-size and difficulty spinners. onCreate fills both
 * spinners from string arrays, restores their last positions from shared preferences, attaches the
 * listeners and shows a random photo at once. The camera and gallery go through
 * startActivityForResult, and onActivityResult decodes the returned image into a small preview.
 * Each successful pick replaces photoPath, photoBitmap and the preview together, recycles the
 * previous bitmap and resets rotation to 0, so these fields describe the same photo. A failed pick
 * is logged and leaves the current photo in place.
 */
package com.quatato.puzzleslide;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.DebugOverlay;
import com.quatato.arquitectura.GraphicsHelper;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class ActividadModoTuFoto extends Actividad {

	/**
	 * launchCamera and pickFromGallery start their pickers with these codes, and onActivityResult
	 * matches the results against them.
	 */
	private final int requestCodeCamera = 1;
	private final int requestCodeGallery = 2;
	private final int requestCodeRandom = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG","ACT Menu.onCreate");
		
		configureScreen(R.layout.modo_tu_foto, Orientation.Vertical);
		Typeface fuente = Typeface.createFromAsset(getAssets(), "fuente.ttf");


		//spinner tamaño tablero
        String[] tamanos = getResources().getStringArray(R.array.tamanos_tablero);
        Spinner spinnerTamano = (Spinner)findViewById(R.id.tamano); 
        ArrayAdapter<String> adapterTamano = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, tamanos);
        adapterTamano.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTamano.setAdapter(adapterTamano);
        
        //spinner  niveles dificultad
        String[] dificultades = getResources().getStringArray(R.array.dificultad);
        Spinner spinnerDificultad = (Spinner)findViewById(R.id.dificultad); 
        ArrayAdapter<String> adapterDificultad = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,dificultades);
        adapterDificultad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDificultad.setAdapter(adapterDificultad);
        
        ((TextView)findViewById(R.id.etiqueta_dificultad)).setTypeface(fuente);
        ((TextView)findViewById(R.id.etiqueta_tamano)).setTypeface(fuente);
        

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored positions default to 0, the first entry, when nothing has been saved yet.
		spinnerDificultad.setSelection(preferencias.getInt("elige_tu_foto_ultima_dificultad_seleccionada", 0));
		spinnerTamano.setSelection(preferencias.getInt("elige_tu_foto_ultimo_tamano_seleccionado", 0));

        
		
		Button comenzar = (Button)findViewById(R.id.comenzar);
		comenzar.setTypeface(fuente);
        // The start listener is given both spinners so it can read their selections when tapped.
        comenzar.setOnClickListener(new ElegirFotoClickListener(this,spinnerDificultad,spinnerTamano));
 
		
        ((Button)findViewById(R.id.rotar)).setOnClickListener(new RotarFotoClickListener(this));

        ((Button)findViewById(R.id.cambiar)).setOnClickListener(new ModoFotoClickListener(this));


        
        RadioButton radioCamara = (RadioButton)findViewById(R.id.camara); 
        radioCamara.setTypeface(fuente);
        radioCamara.setOnClickListener(new CamaraClickListener(this));

        RadioButton radioGaleria =  (RadioButton)findViewById(R.id.galeria); 
        radioGaleria.setTypeface(fuente);
        radioGaleria.setOnClickListener(new GaleriaClickListener(this));

        RadioButton radioAzar =  (RadioButton)findViewById(R.id.azar); 
        radioAzar.setTypeface(fuente);
        // The random option uses the photo-display listener, while the camera and gallery options
        // have their own listeners.
        radioAzar.setOnClickListener(new MostrarFotoClickListener(this));
        
        // Runs after the layout is set so the preview ImageView exists. If loading fails, for
        // example with no gallery images, the preview stays as the layout defines it.
        this.loadRandomPhoto();

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_root);
		// Same banner setup as the play menu, kept in adView for onDestroy.
		adView = AdBannerHelper.addAdToContainer("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", this, (int)this.screenWidthDp, (int)this.screenHeightDp, this.density, layout);
		AdBannerHelper.loadAdRequest(adView);
	}

	AdView adView;

	protected void onDestroy() 
	{
		// Releases the banner created in onCreate before the activity is torn down.
		adView.destroy();
		super.onDestroy();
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

	/**
	 * Both fields start empty and keep those values until some photo loads successfully.
	 */
	String photoPath = "";
	/**
	 * Holds the URI between launchCamera and onActivityResult, because the camera result is read
	 * from this field rather than from the returned intent.
	 */
	Uri photoUri;
	/**
	 * Reset to 0 whenever a new photo replaces the current one.
	 */
	int rotation = 0;
	Bitmap photoBitmap;

	@SuppressWarnings("deprecation")
	final void loadRandomPhoto()
	{
		try
		{
			String[] projection = { MediaStore.Images.Media.DATA };
			// Only the DATA column, the file path, is fetched, and rows are sorted newest first by
			// datetaken.
			Cursor cursor =  managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
			if (cursor == null) return;
			int len = cursor.getCount();
			// nextInt throws when the gallery is empty (len 0), and the catch below logs it
			// without touching the current photo.
			int rdm = new Random().nextInt(len);
			cursor.moveToFirst();
			// moveToFirst followed by move(rdm) lands on row rdm. With 10 images and rdm 3 it
			// reads the fourth newest.
			cursor.move(rdm);

			String ruta = cursor.getString(0);

			ImageView image = (ImageView)findViewById(R.id.foto);
			Log.v("BRAUTAG","azar ruta:" + ruta);
			// The bound is 100 dp converted to pixels on each side, so a density of 2.0 gives 200
			// by 200.
			Bitmap nueva = GraphicsHelper.loadScaledFile(ruta, (int)(100*density), (int)(100*density));
			Log.v("BRAUTAG","ancho x alto redimensionado " + nueva.getWidth()+" x "+nueva.getHeight());

			// Frees the old preview bitmap's pixels once the new photo has decoded. A photo that
			// fails to decode throws above and leaves the old photo, path and preview as they were.
			if(photoBitmap!=null) photoBitmap.recycle();
			photoPath = ruta;
			photoBitmap = nueva;
			image.setImageBitmap(photoBitmap);
			rotation = 0;
		}
		catch(Exception e)
		{
			Log.v("BRAUTAG","Exception al seleccionar al azar: " + e.getMessage());
			Log.v("BRAUTAGEX", "e " +  e.getMessage() + " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
		}
			
		
	}

	//la camara guarda la foto en una uri nueva de la galeria externa
	static void launchCamera(ActividadModoTuFoto activity)
	{
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Inserting an empty ContentValues creates a blank image entry for the camera to write
		// into. Its URI must be in photoUri before the camera starts, since the result handler
		// reads it from there.
		activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Log.v("BRAUTAG","output: " + activity.photoUri.toString());
		Log.v("BRAUTAG","outputPath: " + activity.photoUri.getPath());
		// "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app where to save
		// the full image.
		intent.putExtra("output", activity.photoUri);
		activity.startActivityForResult(intent, activity.requestCodeCamera);
	}

	static void pickFromGallery(ActividadModoTuFoto activity)
	{
		// PICK on the external images URI opens a gallery chooser, and the chosen item's URI comes
		// back as the result data.
		activity.startActivityForResult(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.requestCodeGallery);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.v("BRAUTAG","onActivityResult requestCode" + requestCode);
		Log.v("BRAUTAG","onActivityResult resultCode" + resultCode);
		Log.v("BRAUTAG","onActivityResult data=null" + (data==null));

		// Only RESULT_OK is handled, so a cancelled camera or gallery leaves the current photo and
		// fields unchanged.
		if (resultCode == RESULT_OK) 
		{
			// The camera path comes from photoUri, set in launchCamera, and the result intent is
			// not read.
			if (requestCode == requestCodeCamera) 
			{ 
				try
				{
					String ruta = GraphicsHelper.getFilePath(this, photoUri);
					Bitmap nueva = GraphicsHelper.loadScaledFile(ruta, (int)(100*density), (int)(100*density));
					Log.v("BRAUTAG","camara uri:" + photoUri.toString());
					Log.v("BRAUTAG","camara ruta:" + ruta);
					Log.v("BRAUTAG","ancho x alto redimensionado " + nueva.getWidth()+" x "+nueva.getHeight());
					// As in loadRandomPhoto, the old preview is freed only once the new photo has
					// decoded.
					if(photoBitmap!=null) photoBitmap.recycle();
					photoPath = ruta;
					photoBitmap = nueva;
					ImageView image = (ImageView)findViewById(R.id.foto);
					image.setImageBitmap(photoBitmap);
					rotation = 0;
				}
				catch(Exception e)
				{
					Log.v("BRAUTAG","Exception al seleccionar de camara: " + e.getMessage());
					Log.v("BRAUTAGEX", "e " +  e.getMessage() + " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
				}
			}
			else if (requestCode == requestCodeGallery && data != null) 
			{

				try
				{
					// photoUri is replaced before decoding, so it changes even when the decode
					// below throws.
					photoUri = data.getData();
					String ruta = GraphicsHelper.getFilePath(this, photoUri);
					Bitmap nueva = GraphicsHelper.loadScaledFile(ruta, (int)(100*density), (int)(100*density));
					Log.v("BRAUTAG","galeria uri:" + photoUri.toString());
					Log.v("BRAUTAG","galeria ruta:" + ruta);
					Log.v("BRAUTAG","ancho x alto redimensionado " + nueva.getWidth()+" x "+nueva.getHeight());
					if(photoBitmap!=null) photoBitmap.recycle();
					photoPath = ruta;
					photoBitmap = nueva;
					ImageView image = (ImageView)findViewById(R.id.foto);
					image.setImageBitmap(photoBitmap);	
					rotation = 0;
					
				}
				catch(Exception e)
				{
					Log.v("BRAUTAG","Exception al seleccionar de camara: " + e.getMessage());
					Log.v("BRAUTAGEX", "e " + e.getMessage() + " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));

				}
			}
		}
		Log.v("BRAUTAG","FIN on result");
		
	}



}
