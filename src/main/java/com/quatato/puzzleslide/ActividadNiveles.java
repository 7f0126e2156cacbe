/*
 * Shows the level grid for one world, in classic or time-trial mode as given by the launch intent.
 * onCreate builds image file names for eight levels from niveles.txt and sets up the difficulty
 * spinner, which is shown only in time-trial mode, and the grid. loadLevelGrid reads the last
 * unlocked level from preferences and the best scores and stars from the scores database, then
 * hands them to a new grid adapter. In classic mode onCreate loads the grid directly. In
 * time-trial mode it only restores the saved difficulty, with the spinner's selection listener
 * already attached.
 */
package com.quatato.puzzleslide;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.AssetReader;
import com.quatato.arquitectura.Orientation;
import com.flurry.android.FlurryAgent;

public class ActividadNiveles extends Actividad 
{
	boolean timedMode = false;
	int worldNumber;
	Spinner difficultySpinner;
	/**
	 * Stays -1 until loadLevelGrid reads the stored value.
	 */
	int unlockedLevel = -1;
	String[] levelImagePaths;
	int columnWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		configureScreen(R.layout.niveles, Orientation.Vertical);
		
		//Modo contrarreloj?
		timedMode = (getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false));
		
		//Mundo seleccionado
		worldNumber = getIntent().getIntExtra("MUNDO", -1);

		// Three columns after 40 dp of margins: a screenWidth of 1080 px at density 3.0 gives
		// (1080 - 120) / 3 = 320 px.
		columnWidth = (int)((screenWidth - 40.0f*density)/3.0f);
		
		//Nombres de las imagenes de los niveles leidos de niveles.txt en assets (se salta la primera linea)
		AssetManager asset = getAssets();
		String[] extensiones = getResources().getStringArray(R.array.mundo_extension_imagenes);
		
		String tablaNiveles = AssetReader.readAsset(asset, "niveles.txt");
		String[] lineas = tablaNiveles.split("\n");
		levelImagePaths = new String[lineas.length-1];
		// Exactly eight paths are filled, so niveles.txt needs at least nine lines, each with at
		// least two fields.
		for(int i = 1; i<9;i++)
		{
			String[] partes = lineas[i].split(";");
			// worldNumber indexes extensiones from 1. For example, world 2 with a second field of
			// "lago" and extensiones[1] of "jpg" gives "mundo2_lago.jpg".
			levelImagePaths[i-1] = "mundo" + worldNumber + "_" + partes[1].trim() + "." + extensiones[worldNumber-1];
		}

		difficultySpinner = (Spinner)findViewById(R.id.dificultad); 
		difficultySpinner.setOnItemSelectedListener(new NivelSeleccionadoListener(this));
		if(timedMode)
		{
			String[] dificultades = getResources().getStringArray(R.array.dificultad);
			ArrayAdapter<String> adapterDificultad = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, dificultades);
			adapterDificultad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			difficultySpinner.setAdapter(adapterDificultad);
			Typeface fuente = Typeface.createFromAsset(getAssets(), "fuente.ttf");
			((TextView)findViewById(R.id.txtDificultad)).setTypeface(fuente);
		}
		else
		{
			difficultySpinner.setVisibility(View.GONE);
			((TextView)findViewById(R.id.txtDificultad)).setVisibility(View.GONE);
		}

		GridView grilla = (GridView)findViewById(R.id.gridView1);
		grilla.setColumnWidth(columnWidth);
		grilla.setOnItemClickListener(new NivelClickListener(this));

		if(timedMode)
		{
			SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
					
			// The restored difficulty index defaults to 0.
			difficultySpinner.setSelection(preferencias.getInt("contrarreloj_ultima_dificultad_seleccionada", 0));
		}
		else
		{
			this.loadLevelGrid();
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
    
	final void loadLevelGrid() 
	{
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		if(timedMode)
		{
			// Time-trial progress is stored per world and difficulty. World 3 at difficulty 1
			// reads mundo3_dificultad1_ultimo_nivel_desbloqueado_contrarreloj, and missing keys
			// default to 1.
			unlockedLevel = preferencias.getInt("mundo" + worldNumber + "_dificultad"+difficultySpinner.getSelectedItemPosition()+"_ultimo_nivel_desbloqueado_contrarreloj", 1);
		}
		else
		{
			// Classic progress is stored per world only, also defaulting to 1.
			unlockedLevel = preferencias.getInt("mundo" + worldNumber + "_ultimo_nivel_desbloqueado_clasico", 1);
		}
		Log.v("BRAUTAG", "ultimoNivelDesbloqueado " + unlockedLevel);

		// Eight slots each, matching the eight level image paths, filled in place by
		// cargarMejoresPuntuaciones.
		int[] puntuaciones = new int[8];
		int[] estrellas = new int[8];

		PuntuacionesDbHelper dbHelper = new PuntuacionesDbHelper(this);
		// Classic mode passes -1 as the difficulty.
		dbHelper.cargarMejoresPuntuaciones(worldNumber, timedMode, timedMode?difficultySpinner.getSelectedItemPosition():-1, puntuaciones, estrellas);
		
		GridView grilla = (GridView)findViewById(R.id.gridView1);			
		// A new adapter is built on every call, so reloading after a difficulty change replaces
		// the whole grid.
		grilla.setAdapter(new NivelesAdapter(this, this, unlockedLevel, columnWidth, levelImagePaths, puntuaciones,estrellas));
	}	
	
	
}
