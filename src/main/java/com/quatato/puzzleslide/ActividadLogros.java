/*
 * Builds a table of six achievement rows with three tier cells each (bronze, silver, gold), and
 * each cell holds an icon button, a horizontal progress bar and a progress label. onCreate first
 * creates every widget into the three parallel arrays, with each icon showing its locked image. It
 * then reads counts from PuntuacionesDbHelper and thresholds from resources, and passes each cell
 * to configurarLogro, either directly or through configurarTresNiveles. configurarLogro swaps in
 * the earned icon and a completed label once a count reaches its threshold, and attaches a
 * listener showing title, tier and description. The widget arrays must be filled before any
 * configuration call reads them by row and column.
 */
package com.quatato.puzzleslide;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quatato.arquitectura.Actividad;
import com.quatato.arquitectura.Orientation;

public class ActividadLogros extends Actividad {

	/**
	 * Must match the six entries of iconosBloqueados and iconosPorNivel, or the row loop in onCreate
	 * goes out of bounds.
	 */
	final int numLogros = 6;
	
	//Logros sin conseguir
	private int[] iconosBloqueados = new int[] {	
				R.drawable.logro1_negro,
				R.drawable.logro2_negro,
				R.drawable.logro3_negro,
				R.drawable.logro4_negro,
				R.drawable.logro5_negro,
				R.drawable.logro6_negro};
	//Logros conseguidos
	private int[][] iconosPorNivel = new int[][]{	
				{R.drawable.logro1_bronce, R.drawable.logro1_plata, R.drawable.logro1_oro},
                {R.drawable.logro2_bronce, R.drawable.logro2_plata, R.drawable.logro2_oro},
                {R.drawable.logro3_bronce, R.drawable.logro3_plata, R.drawable.logro3_oro},
                {R.drawable.logro4_bronce, R.drawable.logro4_plata, R.drawable.logro4_oro},
                {R.drawable.logro5_bronce, R.drawable.logro5_plata, R.drawable.logro5_oro},
                {R.drawable.logro6_bronce, R.drawable.logro6_plata, R.drawable.logro6_oro}};
	/**
	 * These arrays are indexed [achievement row][tier column], where columns 0, 1 and 2 match the
	 * bronze, silver and gold entries of iconosPorNivel and the niveles labels built in onCreate.
	 * The sizes can use numLogros because field initialisers run in declaration order.
	 */
	private ImageButton[][] botonesLogros = new ImageButton[numLogros][3];
	private ProgressBar[][] barrasProgreso = new ProgressBar[numLogros][3];
	private TextView[][] textosProgreso = new TextView[numLogros][3];
	
	/**
	 * The bar maximum becomes limite and progress is clamped, so a count past the threshold still
	 * shows a full bar. For example, with limite 1000 a count of 250 gives progress 250 and the
	 * label "250/1000". A count of 1200 gives progress 1000, the completed label and the earned
	 * tier icon. Below the threshold the locked icon set in onCreate stays. The click listener is
	 * attached in both cases, so locked tiers also show their title, tier name and description.
	 */
	private void configurarLogro(ImageButton boton, ProgressBar barra, TextView textoProgreso, int iconoNivel, int valorActual, int limite, String valorActualTexto, String limiteTexto, String titulo, String nivel, String descripcion){
		barra.setMax(limite);
		if(valorActual >= limite){
			barra.setProgress(limite);
			textoProgreso.setText(R.string.logros_conseguido);
			boton.setImageResource(iconoNivel);
		}else{
			barra.setProgress(valorActual);
			textoProgreso.setText(valorActualTexto + "/" + limiteTexto);
		}

		boton.setOnClickListener(new ShowAchievementToastListener(this, titulo, nivel, descripcion));
	}
	
	/**
	 * Applies configurarLogro to tiers 0 to 2 of one row with the same current count, pairing each
	 * tier with its own icon, threshold, threshold text and tier name. The description is
	 * specialised per tier by replacing XXX with that tier's formatted threshold; with
	 * limitesTexto {"1,000", "5,000", "20,000"}, the silver text gets "5,000". Every array
	 * argument needs at least three entries.
	 */
	private void configurarTresNiveles(ImageButton[] botones, ProgressBar[] barras, TextView[] textosProgreso, int[] iconos, int valorActual, int[] limites, String valorActualTexto, String[] limitesTexto, String titulo, String niveles[], String descripcion){
		for(int nivel=0; nivel<3; nivel++){
			configurarLogro(botones[nivel], barras[nivel], textosProgreso[nivel], iconos[nivel], valorActual, limites[nivel], valorActualTexto, limitesTexto[nivel], titulo, niveles[nivel], descripcion.replace("XXX", limitesTexto[nivel]));
		}
	}
	
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
		Log.v("BRAUTAG", "ACT Ganar.onCreate");
        configureScreen(R.layout.logros, Orientation.Vertical);

        // Holds the dp-to-pixel factor used for the sizes below, so on a density 2.0 screen the 5
        // dp row padding becomes 10 px. It is set before the loop so every size uses this screen's
        // value.
        Dimensiones.escala = getResources().getDisplayMetrics().density;
        
        PuntuacionesDbHelper helperPuntuaciones = new PuntuacionesDbHelper(this);
        
        TableLayout tabla = (TableLayout)findViewById(R.id.tabla);
        for(int i = 0; i<numLogros; i++) {
        	TableRow.LayoutParams layoutParams;
        	TableRow nuevaFila = new TableRow(this);
        	nuevaFila.setGravity(Gravity.CENTER);
        	layoutParams = new TableRow.LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	nuevaFila.setPadding(0, (int)(5*Dimensiones.escala), 0, (int)(15*Dimensiones.escala));
        	tabla.addView(nuevaFila, layoutParams);
        	for(int j=0; j<3; j++) {
        		LinearLayout layout = new LinearLayout(this);
        		layout.setOrientation(LinearLayout.VERTICAL);
            	// Each of the three column containers gets the same weight of 0.3, so they split
            	// the row width equally.
            	layoutParams = new TableRow.LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.3f);
            	layout.setLayoutParams(layoutParams);
            	layout.setGravity(Gravity.CENTER);
        		nuevaFila.addView(layout);
        		
	            //Icono del logro
	            botonesLogros[i][j] = new ImageButton(this);
	            // Every icon starts locked, and configurarLogro replaces it only for tiers whose
	            // threshold is met.
	            botonesLogros[i][j].setImageResource(iconosBloqueados[i]);
	            // On screens at least 600 dp wide the icon gets a fixed 150 by 150 pixel box, not
	            // scaled by escala, and FIT_XY stretches the image to fill it. Narrower screens
	            // use the drawable's own size.
	            if (screenWidthDp >= 600){
	            	layoutParams = new TableRow.LayoutParams (150, 150);
	            	botonesLogros[i][j].setScaleType(ImageView.ScaleType.FIT_XY);
	            }else{
	            	layoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            }
	            
	            layoutParams.setMargins(0, 0, 0, (int)(5*Dimensiones.escala));
	            botonesLogros[i][j].setPadding(0, 0, 0, 0);
	            botonesLogros[i][j].setLayoutParams(layoutParams);
	            // Clearing the background leaves only the icon image, without the default button
	            // frame around it.
	            botonesLogros[i][j].setBackgroundDrawable(null);
	            layout.addView(botonesLogros[i][j]);
	            
	            
	            // The horizontal style gives a determinate bar that honours setMax and
	            // setProgress, and the green drawable then replaces its default track.
	            barrasProgreso[i][j] = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
	            barrasProgreso[i][j].setProgressDrawable(getResources().getDrawable(R.drawable.barra_progreso_verde));
	            if (screenWidthDp >= 600){
	            	// Bar sizes are given in dp and converted with escala: 180 by 20 on wide
	            	// screens, 100 by 12 otherwise.
	            	layoutParams = new TableRow.LayoutParams ((int)(180*Dimensiones.escala), (int)(20*Dimensiones.escala));
	            }else{
	            	layoutParams = new TableRow.LayoutParams ((int)(100*Dimensiones.escala), (int)(12*Dimensiones.escala));
	            }
	            layoutParams.setMargins(0, 0, 0, (int)(3*Dimensiones.escala));
	            barrasProgreso[i][j].setLayoutParams(layoutParams);
	            
	            layout.addView(barrasProgreso[i][j]);

	            
	            textosProgreso[i][j]= new TextView(this);
	            textosProgreso[i][j].setTextColor(Color.WHITE);
	            // The text size comes from an integer resource, so it can differ by resource
	            // qualifier without changing this code.
	            textosProgreso[i][j].setTextSize(getResources().getInteger(R.integer.LOGROS_TEXTO_PROGRESO));
	            layoutParams = new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            textosProgreso[i][j].setLayoutParams(layoutParams);
	            textosProgreso[i][j].setTypeface(null, Typeface.BOLD);
	            layout.addView(textosProgreso[i][j]);
        	}
        }
        
        //Logro de puntos conseguidos
        final String[] niveles = new String[] {	getResources().getString(R.string.logros_bronce), 
        		getResources().getString(R.string.logros_plata), 
        		getResources().getString(R.string.logros_oro)};
        // The long total is narrowed to int for the progress bar, while the label formats the full
        // long value.
        long puntuacionTotal = helperPuntuaciones.sumaPuntos();
        int[] puntosNecesarios = getResources().getIntArray(R.array.logros_puntos_conseguidos);
        String[] puntosNecesariosTexto = new String[3];
        // "%,d" inserts the default locale's grouping separator, so 12500 becomes "12,500" in an
        // English locale. The current total uses the same format, so both sides of "x/y" look
        // alike.
        for(int i=0; i<puntosNecesarios.length; i++){
        	puntosNecesariosTexto[i] = String.format("%,d", puntosNecesarios[i]);
        }
        configurarTresNiveles(botonesLogros[0], barrasProgreso[0], textosProgreso[0], iconosPorNivel[0], (int)puntuacionTotal, puntosNecesarios, String.format("%,d", puntuacionTotal), puntosNecesariosTexto, getResources().getString(R.string.logros_logro1_titulo), niveles, getResources().getString(R.string.logros_logro1_descripcion));
        
        
        //Logro de repetir nivel
        long partidasTop = helperPuntuaciones.contarPartidasTop();
        int[] repeticionNivelNecesarias = getResources().getIntArray(R.array.logros_repetir_nivel);
        String[] repeticionNivelNecesariasTexto = new String[3];
        for(int i=0; i<repeticionNivelNecesarias.length; i++){
        	repeticionNivelNecesariasTexto[i] = String.format("%,d", repeticionNivelNecesarias[i]);
        }
     	// The second row follows the same pattern as the points row, with the count of games
     	// returned by contarPartidasTop.
     	configurarTresNiveles(botonesLogros[1], barrasProgreso[1], textosProgreso[1], iconosPorNivel[1],(int)partidasTop, repeticionNivelNecesarias, String.format("%,d", partidasTop), repeticionNivelNecesariasTexto, getResources().getString(R.string.logros_logro2_titulo), niveles, getResources().getString(R.string.logros_logro2_descripcion));

        
        //Logros de niveles con 2 estrellas
        long combinacionesDosEstrellas = helperPuntuaciones.contarCombinacionesEstrellas(2);
        // These thresholds use String.valueOf, so unlike the first two rows neither the label nor
        // the XXX text gets grouping separators.
        int[] dosEstrellasNecesarias = getResources().getIntArray(R.array.logros_niveles_con_2_estrellas);
        String[] dosEstrellasNecesariasTexto = new String[3];
        for(int i=0; i<puntosNecesarios.length; i++){
        	dosEstrellasNecesariasTexto[i] = String.valueOf(dosEstrellasNecesarias[i]);
        }
        configurarTresNiveles(botonesLogros[2], barrasProgreso[2], textosProgreso[2], iconosPorNivel[2],(int)combinacionesDosEstrellas, dosEstrellasNecesarias, String.valueOf(combinacionesDosEstrellas), dosEstrellasNecesariasTexto, getResources().getString(R.string.logros_logro3_titulo), niveles, getResources().getString(R.string.logros_logro3_descripcion));

        //Logros de niveles con 3 estrellas
        long combinacionesTresEstrellas = helperPuntuaciones.contarCombinacionesEstrellas(3);
        int[] tresEstrellasNecesarias = getResources().getIntArray(R.array.logros_niveles_con_3_estrellas);
        String[] tresEstrellasNecesariasTexto = new String[3];
        for(int i=0; i<puntosNecesarios.length; i++){
        	tresEstrellasNecesariasTexto[i] = String.valueOf(tresEstrellasNecesarias[i]);
        }
        configurarTresNiveles(botonesLogros[3], barrasProgreso[3], textosProgreso[3], iconosPorNivel[3],(int)combinacionesTresEstrellas, tresEstrellasNecesarias, String.valueOf(combinacionesTresEstrellas), tresEstrellasNecesariasTexto, getResources().getString(R.string.logros_logro4_titulo), niveles, getResources().getString(R.string.logros_logro4_descripcion));
        
        //Logros Contrarreloj
        long numTotalNiveles = getResources().getStringArray(R.array.mundos).length*8;
        // Every time-trial tier has the same goal, numTotalNiveles, which is the number of mundos
        // entries times 8; for example, 3 worlds give 24. The tiers differ only in which count is
        // compared with that goal, read here with arguments 0, 1 and 3.
        long dificultadContrarreloj = helperPuntuaciones.contarContrarreloj(0);
        long dificultadContrarrelojAvanzado = helperPuntuaciones.contarContrarreloj(1);
        long dificultadContrarrelojImposible = helperPuntuaciones.contarContrarreloj(3);
        // The difficulty names fill the XXX placeholder of the shared time-trial description,
        // taken below at indices 0, 1 and 3.
        String[] dificultades = getResources().getStringArray(R.array.dificultad);

        // These cells are configured one by one rather than through configurarTresNiveles, because
        // the limit is the same for all tiers and XXX gets a difficulty name instead of a
        // threshold.
        configurarLogro(botonesLogros[4][0], barrasProgreso[4][0], textosProgreso[4][0], iconosPorNivel[4][0],(int)dificultadContrarreloj, (int)numTotalNiveles, String.valueOf(dificultadContrarreloj),  String.valueOf(numTotalNiveles), getResources().getString(R.string.logros_logro5_titulo), niveles[0], getResources().getString(R.string.logros_logro5_descripcion).replace("XXX", dificultades[0]));
        configurarLogro(botonesLogros[4][1], barrasProgreso[4][1], textosProgreso[4][1], iconosPorNivel[4][1],(int)dificultadContrarrelojAvanzado, (int)numTotalNiveles, String.valueOf(dificultadContrarrelojAvanzado),  String.valueOf(numTotalNiveles), getResources().getString(R.string.logros_logro5_titulo), niveles[1], getResources().getString(R.string.logros_logro5_descripcion).replace("XXX", dificultades[1]));
        configurarLogro(botonesLogros[4][2], barrasProgreso[4][2], textosProgreso[4][2], iconosPorNivel[4][2],(int)dificultadContrarrelojImposible, (int)numTotalNiveles, String.valueOf(dificultadContrarrelojImposible),  String.valueOf(numTotalNiveles), getResources().getString(R.string.logros_logro5_titulo), niveles[2], getResources().getString(R.string.logros_logro5_descripcion).replace("XXX", dificultades[3]));

        
        //Logros de elije tu foto
        int[] numFotosEstados = getResources().getIntArray(R.array.logros_num_puzzles_elije_tu_foto);
        // The two arrays are read in parallel. Entry k of tamanosEstados is the puzzle size
        // counted by contarPartidasLibres for tier k, and entry k of numFotosEstados is how many
        // such games that tier needs.
        int[] tamanosEstados = getResources().getIntArray(R.array.logros_tamano_puzzles_elije_tu_foto);
        long partidasEstadoTamanoPequeno = helperPuntuaciones.contarPartidasLibres(tamanosEstados[0]);
        long partidasEstadoTamanoMediano = helperPuntuaciones.contarPartidasLibres(tamanosEstados[1]);
        long partidasEstadoTamanoGrande = helperPuntuaciones.contarPartidasLibres(tamanosEstados[2]);

        // This description has two placeholders: XXX is replaced by the required count and YYY by
        // the puzzle size, separately for each tier.
        configurarLogro(botonesLogros[5][0], barrasProgreso[5][0], textosProgreso[5][0], iconosPorNivel[5][0],(int)partidasEstadoTamanoPequeno, numFotosEstados[0], String.valueOf(partidasEstadoTamanoPequeno),  String.valueOf(numFotosEstados[0]), getResources().getString(R.string.logros_logro6_titulo), niveles[0], getResources().getString(R.string.logros_logro6_descripcion).replace("XXX", String.valueOf(numFotosEstados[0])).replace("YYY", String.valueOf(tamanosEstados[0])));
        configurarLogro(botonesLogros[5][1], barrasProgreso[5][1], textosProgreso[5][1], iconosPorNivel[5][1],(int)partidasEstadoTamanoMediano, numFotosEstados[1], String.valueOf(partidasEstadoTamanoMediano),  String.valueOf(numFotosEstados[1]), getResources().getString(R.string.logros_logro6_titulo), niveles[1], getResources().getString(R.string.logros_logro6_descripcion).replace("XXX", String.valueOf(numFotosEstados[1])).replace("YYY", String.valueOf(tamanosEstados[1])));
        configurarLogro(botonesLogros[5][2], barrasProgreso[5][2], textosProgreso[5][2], iconosPorNivel[5][2],(int)partidasEstadoTamanoGrande, numFotosEstados[2], String.valueOf(partidasEstadoTamanoGrande),  String.valueOf(numFotosEstados[2]), getResources().getString(R.string.logros_logro6_titulo), niveles[2], getResources().getString(R.string.logros_logro6_descripcion).replace("XXX", String.valueOf(numFotosEstados[2])).replace("YYY", String.valueOf(tamanosEstados[2])));
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	// The Flurry session opens in onStart and closes in onStop, so each visible period of this
    	// screen is one session and the two calls must stay paired.
    	com.flurry.android.FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    @Override
    protected void onStop()
    {
       super.onStop();
       com.flurry.android.FlurryAgent.onEndSession(this);
    }
}
