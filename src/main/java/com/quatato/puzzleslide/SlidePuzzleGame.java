/*
 * Runs one sliding-tile puzzle session on an Android surface. It crops a level asset or a user
 * photo to a square, cuts it into a SpriteSheet with one tile per board cell, and lays the tiles
 * out as Rects below an info bar and, in timed mode, a progress bar. setup() must run first to fix
 * the screen size, Dimensiones.escala and the paints; startLevelGame, startPhotoGame or loadGame
 * then builds the PuzzleBoard and calls prepareLayout. unload() turns touchPoints into drags and
 * moves, detects a win or a timeout and later hands off to ActividadSlide, while render() draws
 * from the same fields. saveGame and loadGame keep an unfinished game in the private file
 * "datospartida".
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quatato.arquitectura.BitmapButton;
import com.quatato.arquitectura.BlinkingLabel;
import com.quatato.arquitectura.DebugOverlay;
import com.quatato.arquitectura.Game;
import com.quatato.arquitectura.GraphicsHelper;
import com.quatato.arquitectura.SoundManager;
import com.quatato.arquitectura.SpriteSheet;
import com.quatato.arquitectura.Visibility;
import com.flurry.android.FlurryAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class SlidePuzzleGame extends Game {
	
	/**
	 * The full puzzle picture. prepareLayout cuts imageWidth and imageHeight down to its shorter
	 * side, and the solved-image draw in render uses the top-left square of that size.
	 */
	private Bitmap sourceBitmap;
	private int imageWidth, imageHeight;
	private Bitmap background;
	
	private Bitmap stepsIcon;
	private Bitmap clockIcon;	
	private Bitmap settingsIcon;
	private Bitmap settingsPressedIcon;
	private BitmapButton settingsButton;	
	private Bitmap progressGreen;
	private Bitmap progressOrange;
	private Bitmap progressRed;
	private Bitmap progressBackground;
	/**
	 * Null until showPressPrompt runs after a win or a loss. render draws it only after the game
	 * has ended.
	 */
	BlinkingLabel pressPrompt;
	private boolean isLargeScreen = false;
	
	/**
	 * Stays null, which keeps default density scaling, unless setup finds a wide screen and turns
	 * scaling off.
	 */
	BitmapFactory.Options decodeOptions = null;
	
	/**
	 * Side in pixels of the square area that holds the tiles. prepareLayout may shrink it so the
	 * bars and the board fit the screen height.
	 */
	int boardSize;
	private int tileWidth, tileHeight;
	/**
	 * Indexed [row][col] and rebuilt by computeLayout. The touch, drag and draw code all compare
	 * against these Rects.
	 */
	private Rect[][] tileRects;
	/**
	 * The dragged cell as Point(x = column, y = row). It is null when no drag is in progress.
	 * dragRect is set and cleared together with it and holds the tile's current on-screen
	 * position.
	 */
	private Point selectedCell;
	private Rect dragRect;

	private SpriteSheet tileSet;
	
	boolean showNumbers=true;
	boolean effect3d = true;
	public int screenWidth, screenHeight;
	public float screenHeightDp, screenWidthDp;
	
	/**
	 * -1 marks photo mode. Rendering, scoring, saving and restartGame all branch on this value.
	 */
	int levelNumber=-1;
	int world=-1;
	NivelConfig levelConfig;
	int difficulty=-1;
	String photoPath="";
	String photoOrigin="";
	int photoRotation=0;
	
	boolean timedMode=false;
	/**
	 * In seconds, from computeTimeLimit. It is read only when timedMode is set.
	 */
	int timeLimit;
	/**
	 * Row id returned by insertPuntuacion on a win, later passed to the win screen.
	 */
	long savedResultId=-1;
	int score=0;
	int stars=0;
	Paint numberPaint;
	Paint textPaint;
	Paint shadowPaint;
	Paint highlightPaint;
	int bevelSize;
	
	PuzzleBoard board;
	/**
	 * Set by prepareLayout when the prompt text would not fit under the board. showPressPrompt
	 * then places it over the board's bottom edge.
	 */
	boolean promptOverlaps=false;
	/**
	 * Makes the end-of-game touch open the win or lose screen only once.
	 */
	boolean exitRequested = false;
	boolean lost=false;
	
	/**
	 * Checks every cell and keeps the last Rect that contains (x, y). The result is Point(col,
	 * row), or null when the point falls in a gap between tiles or off the board.
	 */
	private Point cellAt(int x, int y) {
		Point result=null;
		for (int row = 0; row < board.height; row++) {
			for (int col = 0; col < board.width; col++) {
				if (tileRects[row][col].contains(x, y)) {
					result = new Point(col, row);
				} 
			} 
		} 
		return result;
	} 
	
	/**
	 * Reads board and sourceBitmap, so callers must set both first. It clears the end-of-game
	 * flags, squares the picture, sizes the board, builds the sprite sheet and the tile Rects, and
	 * loads the progress bitmaps once for timed games.
	 */
	private void prepareLayout() {
		exitRequested = false;
		lost = false;
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();
		
		//Recortamos la imagen de manera que tenga el mismo ancho que el alto para que la imagen no se deforme al repartir los tiles
		if(imageWidth>imageHeight){
			//alto<ancho
			imageWidth=imageHeight;
		}
		else{
			//ancho<alto
			imageHeight=imageWidth;
		}
		
		promptOverlaps = false;
		
		// The board is square: screen width minus 10 scale units.
		boardSize = screenWidth - (int)(10 * Dimensiones.escala);
		
		// The needed height is 50 units plus the info bar plus the time bar (timed mode only), all
		// times escala, plus boardSize, plus the prompt text. Example with escala 2, info bar 40,
		// no timer, text 20, board 1060 and screen 1200: 180 + 1060 + 40 = 1280 > 1200, so the
		// prompt overlaps the board. 180 + 1060 = 1240 is still too tall, so boardSize becomes
		// 1200 - 180 - 5 = 1015.
		if (((50.0F+Dimensiones.altoZonaInformacion+(timedMode?Dimensiones.altoZonaBarraTiempo:0))*Dimensiones.escala+boardSize+Dimensiones.tamanoTextoPulsePantalla*Dimensiones.escala) > screenHeight) {
			Log.v("BRAUTAG", "Sobreimpresionamos pulse");
			promptOverlaps = true;
			if (((50.0F+Dimensiones.altoZonaInformacion+(timedMode?Dimensiones.altoZonaBarraTiempo:0)) *Dimensiones.escala+boardSize) > screenHeight) {
				boardSize = (int)(screenHeight - ((50.0F+Dimensiones.altoZonaInformacion+(timedMode?Dimensiones.altoZonaBarraTiempo:0)) * Dimensiones.escala) - 5);
			}
		}
		
		// Each sprite is the squared image divided by the board's columns and rows. A 600-pixel
		// square on a 4 × 3 board gives 150 × 200 sprites, with 12 sprites laid out 4 per row.
		tileSet = new SpriteSheet(sourceBitmap, imageWidth
				/ board.width, imageHeight / board.height, board.width, board.width * board.height);
		
		computeLayout();
		
		// The null check on the background bitmap stands in for all four bitmaps, so they are
		// decoded only on the first timed game.
		if(timedMode && progressBackground==null) {
			progressBackground=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.progreso_fondo, decodeOptions);
			progressGreen=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.progreso_verde, decodeOptions);
			progressOrange=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.progreso_naranja, decodeOptions);
			progressRed=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.progreso_rojo, decodeOptions);
		}
	}
	
	/**
	 * Builds a new blinking prompt, centred horizontally, at the bottom of the board area.
	 * Normally the baseline drops by the text ascent so the text starts just below the board. When
	 * promptOverlaps is set, the baseline sits 10 units above the board's bottom edge and the
	 * label gets a background paint.
	 */
	private void showPressPrompt() {
		Paint paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		paint.setTextSize(Dimensiones.tamanoTextoPulsePantalla*Dimensiones.escala);
		
		Paint background=null;
		
		paint.setTextAlign(Paint.Align.CENTER);
		int textX=screenWidth/2;
		int textY=(int)(Dimensiones.altoZonaInformacion*Dimensiones.escala+(timedMode?Dimensiones.altoZonaBarraTiempo*Dimensiones.escala:0)+boardSize);
		if(promptOverlaps) {
			textY -= 10*Dimensiones.escala;
			background=new Paint();
			paint.setColor(Color.WHITE);
		}else {
			textY -= paint.ascent();
		}
		
		pressPrompt=new BlinkingLabel(context.getString(R.string.juego_pulsa_pantalla), paint, background, textX, textY, Visibility.Parpadeando);
	}
	
	/**
	 * Scales the level's base limit by difficulty. A base of 90 gives 180, 90, 45 or 30 seconds
	 * for difficulties 0 to 3 (integer division). Any other difficulty returns -1.
	 */
	private int computeTimeLimit() {
		int result=-1;
		switch(difficulty) {
			case 0:
				result=levelConfig.tiempoLimite*2;
				break;
			case 1:
				result=levelConfig.tiempoLimite*1;
				break;
			case 2:
				result=levelConfig.tiempoLimite/2;
				break;
			case 3:
				result=levelConfig.tiempoLimite/3;
				break;
		}
		return result;
	}
	
	private int computeStars() {
		int stars=0;
		// Photo mode reads "W X H;three;two" entries and picks the one matching this board; level
		// mode uses levelConfig.segundosEstrellas[0] and [1] as the same two second limits. At or
		// under the first limit gives 3 stars, at or under the second gives 2, otherwise 1.
		if(levelNumber==-1) { //Elige tu foto
			String[]times=context.getResources().getStringArray(R.array.tiempos_estrellas_en_modo_tu_foto);

			int i=0;
			// Matches the first field, trimmed, against a key such as "4 X 3" built from width
			// then height. With an entry "4 X 4;60;120", 45 s gives 3 stars, 90 s gives 2 and 150
			// s gives 1.
			while(!times[i].split(";")[0].trim().equals(board.width+" X "+board.height)) {
				i++;
			}
			int tres=Integer.parseInt(times[i].split(";")[1]);
			int dos=Integer.parseInt(times[i].split(";")[2]);
			
			if(board.stopwatch.getElapsedSeconds()<=tres) {
				stars=3;
			}else if(board.stopwatch.getElapsedSeconds()<=dos) {
				stars=2;
			}else {
				stars=1;
			}
		}else {
			int tres=levelConfig.segundosEstrellas[0];
			int dos=levelConfig.segundosEstrellas[1];
			if(board.stopwatch.getElapsedSeconds()<=tres) {
				stars=3;
			}else if(board.stopwatch.getElapsedSeconds()<=dos) {
				stars=2;
			}else {
				stars=1;
			}
		}
		return stars;
	}
	
	/**
	 * Called after a win or a timeout, so the private file stops holding a game that has ended.
	 */
	private void deleteSaveFile() {
		context.deleteFile("datospartida");
	}
	
	@Override
	public final void setup() {
		DebugOverlay.clearAll();
		
		Log.v("BRAUTAG", "Juego.Inicializar");
		DisplayMetrics pantalla=surfaceView.getResources().getDisplayMetrics();
		this.screenWidth = pantalla.widthPixels;  
		this.screenHeight = pantalla.heightPixels;  
		// Swaps the two sides so screenWidth is always the shorter one. All later layout assumes
		// portrait.
		if(screenWidth>screenHeight) {
			Log.v("BRAUTAG", "CAMBIA");
			screenHeight=pantalla.widthPixels;  
			screenWidth=pantalla.heightPixels;  
		}
		// Dividing by density gives sizes in dp. Only the width is compared against the 500 dp
		// threshold below.
		screenHeightDp = screenHeight/pantalla.density;
		screenWidthDp = screenWidth/pantalla.density;
		
		// Wide screens use a scale of 1 and decode bitmaps without density scaling. Others
		// scale by density. This must run before load(), because the number text size depends on
		// escala.
		if(screenWidthDp>500) {
			isLargeScreen = true;
			Dimensiones.escala = 1;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inScaled = false;
		}else {
			Dimensiones.escala = pantalla.density;
		}

		// Layout constants go into static Dimensiones fields that every layout and draw step
		// multiplies by escala.
		Dimensiones.altoZonaInformacion = context.getResources().getInteger(R.integer.ALTO_ZONA_INFORMACION);
		Dimensiones.altoZonaBarraTiempo = context.getResources().getInteger(R.integer.ALTO_ZONA_BARRA_TIEMPO);
		Dimensiones.tamanoTextoPulsePantalla = context.getResources().getInteger(R.integer.TAMANO_TEXTO_PULSE_PANTALLA);
		Dimensiones.tamanoTextoInformacion = context.getResources().getInteger(R.integer.TAMANO_TEXTO_INFORMACION);
		Dimensiones.separacionElementosInformacion = context.getResources().getInteger(R.integer.SEPARACION_ELEMENTOS_INFORMACION);
		Log.v("BRAUTAG", "Juego.Inicializar Dimensiones: "+screenWidth+" X "+screenHeight+" DP= "+screenWidthDp+" X "+screenHeightDp+" DENSIDAD: "+pantalla.density);
		
		// load() must come after escala is set, because the number paint's text size is scaled by
		// it.
		load();
		
		// Decoded with null options, so it is density-scaled even on wide screens. render
		// stretches it to the full screen either way.
		background=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.fondo, null);
		
		stepsIcon=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.pasos, decodeOptions);
		clockIcon=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.reloj, decodeOptions);
		
		settingsIcon=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.configuracion_sinpulsar, decodeOptions);
		settingsPressedIcon=BitmapFactory.decodeResource(surfaceView.getResources(), R.drawable.configuracion_pulsado, decodeOptions);
		// The settings button sits in the top-right corner, 5 scale units from the right edge.
		settingsButton = new BitmapButton(screenWidth-settingsIcon.getWidth()-5*Dimensiones.escala, 2*Dimensiones.escala, settingsIcon.getWidth(), settingsIcon.getHeight(), settingsIcon, settingsPressedIcon);

		textPaint=new Paint();
		shadowPaint= new Paint();
		highlightPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(Dimensiones.tamanoTextoInformacion*Dimensiones.escala);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		shadowPaint.setColor(Color.DKGRAY);
		highlightPaint.setColor(Color.LTGRAY);
	}
	
	/**
	 * Records the photo parameters so restartGame and saveGame can rebuild this game. It then
	 * loads the file scaled against screenWidth on both sides, rotates it if needed, shuffles a
	 * new board and lays it out.
	 */
	public final void startPhotoGame(int width, int height, int difficulty, String path, int rotation, String origin) {
		HashMap<String,String> parametros=new HashMap<>();
		parametros.put("Dificultad", String.valueOf(difficulty));
		parametros.put("Ancho X Alto", width+" X "+height);
		parametros.put("Origen foto", origin);
		FlurryAgent.logEvent("Nueva partida - Elige tu foto", parametros);
		
		
		timedMode=false;
		this.difficulty=difficulty;
		photoPath=path;
		photoRotation=rotation;
		photoOrigin=origin;
		
		sourceBitmap=GraphicsHelper.loadScaledFile(path, screenWidth, screenWidth);
		if(rotation!=0) {
			Matrix matrix=new Matrix();
			matrix.setRotate(rotation);
			// createBitmap with the Matrix returns a new, rotated bitmap. That bitmap replaces the
			// loaded one before prepareLayout measures it.
			sourceBitmap=Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
		}
		board = new PuzzleBoard(width, height);
       
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The "desordenar_uno" preference overrides difficulty with a single shuffle step.
		if(preferences.getBoolean("desordenar_uno", false)) {
			board.shuffle(1);
		}else {
			// The base is the cell count. A 4 × 4 board gets 5, 16, 24 or 64 shuffles for
			// difficulties 0 to 3 (16/3 truncates to 5). Any other difficulty keeps 16.
			int shuffles=width*height;
			switch(difficulty) {
				case 0:
					shuffles=shuffles/3;
					break;
				case 1:
					shuffles=shuffles*1;
					break;
				case 2:
					shuffles=(int)(shuffles*1.5);
					break;
				case 3:
					shuffles=shuffles*4;
					break;
			}
			
			board.shuffle(shuffles);
		}
		
		prepareLayout();
		
		// The stopwatch is reset only after loading and layout, so that work is not counted as
		// play time.
		board.stopwatch.reset();
	}
	
	/**
	 * In level mode the shuffle count comes from levelConfig.dificultad. The difficulty argument
	 * only affects the time limit, the save and unlock keys, and analytics.
	 */
	public final void startLevelGame(int world, int number, boolean timed, int difficulty) {
		HashMap<String,String> parametros=new HashMap<>();
		parametros.put("Mundo", String.valueOf(world));
		parametros.put("Nivel", String.valueOf(number));
		parametros.put("Mundo - Nivel", world+" - "+number);
		
		if(timed) {
			parametros.put("Dificultad", String.valueOf(difficulty));
			FlurryAgent.logEvent("Nueva partida - Contrarreloj", parametros);
		}
		else {
			FlurryAgent.logEvent("Nueva partida - Clasico", parametros);
		}
		
		this.levelNumber=number;
		this.world=world;
		timedMode=timed;
		this.difficulty=difficulty;
		levelConfig = new NivelConfig(world, number, context.getAssets(), context);
		sourceBitmap=GraphicsHelper.loadScaledAsset(context.getAssets(),levelConfig.imagen, screenWidth, screenWidth);
		
		// computeTimeLimit reads both levelConfig and difficulty, so both must be assigned before
		// this call.
		if(timed)
			timeLimit = computeTimeLimit();
		
		board = new PuzzleBoard(levelConfig.columnas, levelConfig.filas);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(preferences.getBoolean("desordenar_uno", false)) {
			board.shuffle(1);
		}else {
			board.shuffle(levelConfig.dificultad);
		}
		
		prepareLayout();
		
		board.stopwatch.reset();
	}
	
	@Override
	protected final void update(long elapsedMillis) {
		// Only the blinking prompt is animated. Everything else changes in unload().
		if(pressPrompt!=null) pressPrompt.update(elapsedMillis);
	}
	
	/**
	 * Draws, in order: the background, the info bar, the settings button, the progress bar, then
	 * either the tiles with the dragged one on top or the whole solved image. The prompt is drawn
	 * last, but only once the game is won or lost.
	 */
	@Override
	protected final void render(Canvas canvas) {
		DebugOverlay.clearAll();
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, null, new Rect(0, 0, screenWidth, screenHeight), null);
		
		// Each item advances offsetX by its width plus a gap. The text slots are measured from the
		// fixed strings "00:00" and "000", so the next icon stays put as the numbers change.
		float offsetX=0;
		offsetX+=5*Dimensiones.escala;

		//Icono reloj
		canvas.drawBitmap(clockIcon, offsetX, 2*Dimensiones.escala, null);
		offsetX+=clockIcon.getWidth()+5*Dimensiones.escala;
		
		//Tiempo
		canvas.drawText(board.stopwatch.formatElapsed(), offsetX, 7*Dimensiones.escala-textPaint.ascent(), textPaint);
		
		float textWidth=textPaint.measureText("00:00");
		offsetX=offsetX+textWidth+Dimensiones.separacionElementosInformacion*Dimensiones.escala;
		
		//Icono pasos
		canvas.drawBitmap(stepsIcon, offsetX, 2*Dimensiones.escala, null);
		offsetX+=stepsIcon.getWidth()+5*Dimensiones.escala;
		
		//Pasos
		canvas.drawText(board.moveCount+"", offsetX, 7*Dimensiones.escala-textPaint.ascent(), textPaint);
		
		textWidth=textPaint.measureText("000");
		offsetX=offsetX+textWidth+Dimensiones.separacionElementosInformacion*Dimensiones.escala;
		
		if(levelNumber!=-1) {
			canvas.drawText(context.getString(R.string.juego_nivel)+": "+levelNumber, offsetX, 7*Dimensiones.escala-textPaint.ascent(), textPaint);
		}
		
		//Configuración
		settingsButton.draw(canvas);
		
		if(timedMode) {
			if(isLargeScreen) {
				Rect destFondo=new Rect(0,(int)(Dimensiones.altoZonaInformacion*Dimensiones.escala),screenWidth,(int)(Dimensiones.altoZonaInformacion*Dimensiones.escala)+progressBackground.getHeight());
				canvas.drawBitmap(progressBackground, null, destFondo, null);
			}else {
				Rect destFondo=new Rect(0, (int)(Dimensiones.altoZonaInformacion*Dimensiones.escala),screenWidth, (int)(Dimensiones.altoZonaInformacion*Dimensiones.escala)+progressBackground.getHeight());
				canvas.drawBitmap(progressBackground, null, destFondo, null);
				Log.v("BRAUTAG", "destFondo");
			}
			
			// This is the fraction of time still left, since timeLimit is in seconds and the
			// stopwatch is read in milliseconds. With 60 s and 30000 ms elapsed, perc is 0.5. The
			// bar covers half the screen width, is cut from half the bitmap width, and is drawn
			// orange.
			float perc=(float)((int)(timeLimit*1000-board.stopwatch.getElapsedMillis()))/(timeLimit*1000);
			int progressWidth=(int)(progressGreen.getWidth()*perc);
			Rect srcProgress=new Rect(0,0,progressWidth,progressGreen.getHeight());
			int progresoFinalEnPantalla=(int)(screenWidth*perc);
			
			Rect destProgress=new Rect(0, (int)(Dimensiones.altoZonaInformacion*Dimensiones.escala), progresoFinalEnPantalla, (int)(Dimensiones.altoZonaInformacion*Dimensiones.escala)+progressGreen.getHeight());
			
			// Above 0.66 the bar is green, above 0.33 orange, otherwise red.
			if(perc>0.66) {
				canvas.drawBitmap(progressGreen, srcProgress, destProgress, null);
			}else if(perc>0.33) {
				canvas.drawBitmap(progressOrange, srcProgress, destProgress, null);
			}else {
				canvas.drawBitmap(progressRed, srcProgress, destProgress, null);
			}
		}
		
		if (!board.isSolved()) {
			for (int row = 0; row < board.height; row++) {
				for (int col = 0; col < board.width; col++) {
					// The dragged cell is skipped here and drawn once at dragRect afterwards, so
					// it appears above the other tiles.
					if ((selectedCell == null || !selectedCell.equals(col, row))) {
						// Tile value -1 is the blank cell and is never drawn.
						if (board.getTile(col, row) != -1) {
							graphics.drawSprite(tileSet,
									board.getTile(col, row), tileRects[row][col]);
							if(effect3d) {
								graphics.drawBorder(tileRects[row][col], highlightPaint, shadowPaint, bevelSize);
							}
							if(showNumbers) {
								// Tile values start at 0, so the printed labels start at 1. The
								// text sits 3 pixels in from the tile's left edge, just below its
								// top.
								canvas.drawText(String.valueOf(board.getTile(col, row) + 1), tileRects[row][col].left+3, tileRects[row][col].top-numberPaint.ascent(), numberPaint);
							}
						}
					} 
				} 
			} 
			if (selectedCell != null) {
				graphics.drawSprite(tileSet, board.getTile(selectedCell.x,
						selectedCell.y), dragRect);
				if(effect3d) {
					graphics.drawBorder(dragRect, highlightPaint, shadowPaint, bevelSize);
				}
				if(showNumbers) {
					canvas.drawText(String.valueOf(board.getTile(selectedCell.x, selectedCell.y) + 1), dragRect.left+3, dragRect.top-numberPaint.ascent(), numberPaint);
				}
			} 
			
			// While the game is in play, render stops here. Only a lost, unsolved board falls
			// through to draw the prompt over the tiles.
			if(!lost) {
				return;
			}
		} else {
			Rect origen=new Rect(0, 0, imageWidth, imageHeight);
			int top=(int)(Dimensiones.altoZonaInformacion*Dimensiones.escala);
			if(effect3d) {
				top+=bevelSize;
			}
			if(timedMode) {
				top+=(int)(Dimensiones.altoZonaBarraTiempo*Dimensiones.escala);
			}
			
			// The image is inset by bevelSize on each side and centred the same way as the tile
			// grid. Without the 3D effect bevelSize is 0, so it fills boardSize exactly.
			int left=((screenWidth-boardSize)/2); 
			left+=bevelSize;
			Rect destino=new Rect(left, top, screenWidth-left, top+boardSize-bevelSize-bevelSize);
			canvas.drawBitmap(sourceBitmap, origen, destino, null);
			if(effect3d) {
				graphics.drawBorder(destino, highlightPaint, shadowPaint, bevelSize);
			}
		} 
			
		pressPrompt.draw(canvas);
	}

	@Override
	public final void load() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SoundManager.setEnabled(preferences.getBoolean("sonido_activado", true));
		debugOverlay=preferences.getBoolean("mostrar_informacion_depuracion", false);
		showNumbers=preferences.getBoolean("mostrar_numeros", true);
		if(showNumbers) {
			// Defaults are blue and 16, scaled by Dimensiones.escala. A malformed colour or size
			// string throws from parseColor or parseInt.
			String color=preferences.getString("color_numeros", "#0000ff");
			String tamano=preferences.getString("tamano_numeros", "16");
			numberPaint=new Paint();
			numberPaint.setColor(Color.parseColor(color));
			numberPaint.setTextSize(Integer.parseInt(tamano)*Dimensiones.escala);
			numberPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	/**
	 * Handles all input and state changes. While the game is in play it checks the settings
	 * button, then a timeout, then the drag. On a win it scores and records the result. Once the
	 * game is over, the next touch opens the lose or win screen exactly once.
	 */
	@Override
	protected final void unload() {
		
		// The settings button responds only while the game is in play.
		if(!board.isSolved() && !lost) {
			settingsButton.updateTouch(touchPoints);
			if(settingsButton.consumeClick()) {
				Log.v("BRAUTAG", "CLIC");
				ActividadSlide mainActivity = (ActividadSlide) surfaceView.getContext();
				mainActivity.openGameOptions(world, levelNumber, timedMode, board.width, board.height, difficulty, photoPath, photoRotation);
			}
		}
		
		//Cuando se acaba el tiempo
		if(timedMode && board.stopwatch.getElapsedSeconds()>=timeLimit && !lost) {
			lost=true;
			board.stopwatch.pause();
			SoundManager.play(context, R.raw.perder);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			int juegosJugados=preferences.getInt("num_partidas_jugadas", 0)+1;
			preferences.edit().putInt("num_partidas_jugadas", juegosJugados).commit();
			showPressPrompt();
			
			HashMap<String,String> parametros=new HashMap<>();
			parametros.put("Mundo", String.valueOf(world));
			parametros.put("Nivel", String.valueOf(levelNumber));
			parametros.put("Mundo - Nivel", world+" - "+levelNumber);
			parametros.put("Dificultad", String.valueOf(difficulty));
			FlurryAgent.logEvent("Perder - Contrarreloj", parametros);
			
			deleteSaveFile();
		}
		//Partida en curso
		else if (!board.isSolved() && !lost) {
			
			if (touchPoints != null && touchPoints.length > 0) {
				
				//Si se empieza a arrastrar 
				if (selectedCell == null) {
					// A drag can start only on a tile that has the blank next to it, which is when
					// the direction is not Ninguna. dragRect starts as a copy, so the grid Rect
					// itself is never moved.
					for (int row = 0; row < board.height; row++) {
						for (int col = 0; col < board.width; col++) {
							if (tileRects[row][col].contains(touchPoints[0].x, touchPoints[0].y)) {
								if(board.getBlankNeighborDirection(col, row)!=Direction.Ninguna) {
									selectedCell=new Point(col,row);
									dragRect = new Rect(tileRects[row][col]);
								}
							} 
						} 
					} 

				//Si se movió el dedo y se esta arrastrando
				} else {
					//Comprobamos la dirección del hueco
					Direction dir=board.getBlankNeighborDirection(selectedCell.x,selectedCell.y);
					if(dir==Direction.Derecha || dir==Direction.Izquierda) {
						dragRect.left += touchOffset.x;
						dragRect.right += touchOffset.x;
						if(dir==Direction.Derecha && dragRect.left<tileRects[selectedCell.y][selectedCell.x].left ) {
							dragRect.left = tileRects[selectedCell.y][selectedCell.x].left;
							dragRect.right = tileRects[selectedCell.y][selectedCell.x].right;
						}else if(dir==Direction.Derecha && dragRect.left>tileRects[selectedCell.y][selectedCell.x+1].left ) {
							dragRect.left = tileRects[selectedCell.y][selectedCell.x+1].left;
							dragRect.right = tileRects[selectedCell.y][selectedCell.x+1].right;
						}else if(dir==Direction.Izquierda && dragRect.left>tileRects[selectedCell.y][selectedCell.x].left ) {
							dragRect.left = tileRects[selectedCell.y][selectedCell.x].left;
							dragRect.right = tileRects[selectedCell.y][selectedCell.x].right;
						}else if(dir==Direction.Izquierda && dragRect.left<tileRects[selectedCell.y][selectedCell.x-1].left ) {
							dragRect.left = tileRects[selectedCell.y][selectedCell.x-1].left;
							dragRect.right = tileRects[selectedCell.y][selectedCell.x-1].right;
						}
						
					}
					if(dir==Direction.Arriba || dir==Direction.Abajo) {
						dragRect.top += touchOffset.y;
						dragRect.bottom += touchOffset.y;
						if(dir==Direction.Abajo && dragRect.top<tileRects[selectedCell.y][selectedCell.x].top ) {
							dragRect.top = tileRects[selectedCell.y][selectedCell.x].top;
							dragRect.bottom = tileRects[selectedCell.y][selectedCell.x].bottom;
						}else if(dir==Direction.Abajo && dragRect.top>tileRects[selectedCell.y+1][selectedCell.x].top ) {
							dragRect.top = tileRects[selectedCell.y+1][selectedCell.x].top;
							dragRect.bottom = tileRects[selectedCell.y+1][selectedCell.x].bottom;
						}else if(dir==Direction.Arriba && dragRect.top>tileRects[selectedCell.y][selectedCell.x].top ) {
							dragRect.top = tileRects[selectedCell.y][selectedCell.x].top;
							dragRect.bottom = tileRects[selectedCell.y][selectedCell.x].bottom;
						}else if(dir==Direction.Arriba && dragRect.top<tileRects[selectedCell.y-1][selectedCell.x].top ) {
							dragRect.top = tileRects[selectedCell.y-1][selectedCell.x].top;
							dragRect.bottom = tileRects[selectedCell.y-1][selectedCell.x].bottom;
						}
						
					}
				}

			//Si se soltó el dedo y se estaba arrastrando
			} else if (selectedCell != null) {
				// The tile moves only if the centre of dragRect ends inside another cell's Rect. A
				// centre that lands in a gap gives null, which counts as no move, and the drag
				// state is cleared either way.
				Point targetPos = cellAt(dragRect.centerX(), dragRect.centerY());
				
				//Si se ha soltado en otra celda
				if (targetPos != null && !targetPos.equals(selectedCell.x, selectedCell.y)) {
					board.moveTile(selectedCell.x, selectedCell.y, targetPos.x, targetPos.y);
				}
				
				selectedCell = null;
				dragRect = null;
			}
			
			// Checked right after a possible move, so the winning move is scored in the same call.
			if (board.isSolved()) {
				board.stopwatch.pause();
				
				SoundManager.play(context, R.raw.ganar);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				int juegosJugados=preferences.getInt("num_partidas_jugadas", 0)+1;
				preferences.edit().putInt("num_partidas_jugadas", juegosJugados).commit();
				
				// Worked example for level 3, a 4 × 4 board, 30 moves and 70 s. The base is 4000 +
				// 300 = 4300, the cells add 320 and the moves subtract 30, giving 4590. Since 70 ≥
				// 50, subtract 500, and the remaining 20 s cost 5 each, giving 3990.
				int scoreBase=4000;
				if(levelNumber!=-1) {
					scoreBase=scoreBase+(levelNumber*100);
				}
				
				int result=scoreBase+(board.width*board.height*20)-board.moveCount;
				int segundosClave1=50;
				int segundosClave2=100;
				int segundosClave3=100;

				int tiempo=(int)board.stopwatch.getElapsedSeconds();
				// The penalty is tiered. Under 50 s each second costs 10. After a flat 500, the
				// next 100 s cost 5 each. After another 500, the next 100 s cost 2 each. After a
				// further 200, every second past that costs 1.
				int castigo;
				if(tiempo>=segundosClave1) {
					castigo=500;
					result=result-castigo;
					tiempo=tiempo-segundosClave1;
					if(tiempo>=segundosClave2) {
						castigo=500;
						result=result-castigo;
						tiempo=tiempo-segundosClave2;
						if(tiempo>=segundosClave3) {
							castigo=200;
							result=result-castigo;
							tiempo=tiempo-segundosClave3;
							castigo=1;
							result=result-tiempo*castigo;
						}else {
							castigo=2;
							result=result-tiempo*castigo;
						}
					}else {
						castigo=5;
						result=result-tiempo*castigo;
					}
				}else {
					castigo=10;
					result=result-tiempo*castigo;
				}
				
				// Photo games get a bonus of 20 % per difficulty step. For example, difficulty 2
				// multiplies by 1.4, truncated to int.
				if(levelNumber==-1 && difficulty!=-1) {
					result=(int)(result*(1+(difficulty*0.2)));
				}
				
				// Negative results are clamped to 0 before saving and display.
				score=result<0?0:result;
				stars=computeStars();
				
				PuntuacionesDbHelper puntuaciones=new PuntuacionesDbHelper(context);
				Date d=new Date();
				SimpleDateFormat formateador =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				savedResultId = puntuaciones.insertPuntuacion(world, levelNumber, timedMode, board.width, board.height, difficulty, score, (int)board.stopwatch.getElapsedSeconds(), board.moveCount, stars, formateador.format(d));

				deleteSaveFile();
				
				//Guardamos datos de nivel
				if(levelNumber!=-1 && timedMode) {
					if(levelNumber==preferences.getInt("mundo"+world+"_dificultad"+difficulty+"_ultimo_nivel_desbloqueado_contrarreloj", 1) && preferences.getInt("mundo"+world+"_dificultad"+difficulty+"_ultimo_nivel_desbloqueado_contrarreloj", 1)!=8) {
						preferences.edit().putInt("mundo"+world+"_dificultad"+difficulty+"_ultimo_nivel_desbloqueado_contrarreloj", levelNumber+1).commit();
					}
				}else if(levelNumber!=-1 && !timedMode){
					if(levelNumber==preferences.getInt("mundo"+world+"_ultimo_nivel_desbloqueado_clasico", 1) && preferences.getInt("mundo"+world+"_ultimo_nivel_desbloqueado_clasico", 1)!=8) {
						preferences.edit().putInt("mundo"+world+"_ultimo_nivel_desbloqueado_clasico", levelNumber+1).commit();
					}
				}
				
				HashMap<String,String> parametros=new HashMap<>();
				parametros.put("Estrellas", stars+"");
				if(levelNumber!=-1) {
					parametros.put("Mundo", String.valueOf(world));
					parametros.put("Nivel", String.valueOf(levelNumber));
					parametros.put("Mundo - Nivel", world+" - "+levelNumber);
				}
				if(levelNumber!=-1) {
					if(timedMode){
						parametros.put("Dificultad", String.valueOf(difficulty));
						FlurryAgent.logEvent("Ganar - Contrarreloj", parametros);
					}else {
						FlurryAgent.logEvent("Ganar - Clasico", parametros);
					}
					
					//Lanzar un evento para cada nivel con el tiempo necesitado y las estrellas

					HashMap<String,String> parametrosNivel=new HashMap<>();
					parametrosNivel.put("Tiempo empleado", board.stopwatch.getElapsedSeconds()+"");
					long tiempoEmpleado=board.stopwatch.getElapsedSeconds();
					String categoria="";
					// Buckets the solve time for analytics. Each range excludes its lower bound,
					// so a time of 0 s leaves the category empty.
					if(tiempoEmpleado>0 && tiempoEmpleado<=30) {
						categoria="01. (0 - 30 seg]";
					}else if(tiempoEmpleado>30 && tiempoEmpleado<=60) {
						categoria="02. (30 - 60 seg]";
					}else if(tiempoEmpleado>60 && tiempoEmpleado<=120) {
						categoria="03. (1 - 2 min]";
					}else if(tiempoEmpleado>120 && tiempoEmpleado<=180) {
						categoria="04. (2 - 3 min]";
					}else if(tiempoEmpleado>180 && tiempoEmpleado<=240) {
						categoria="05. (3 - 4 min]";
					}else if(tiempoEmpleado>240 && tiempoEmpleado<=300) {
						categoria="06. (4 - 5 min]";
					}else if(tiempoEmpleado>300 && tiempoEmpleado<=420) {
						categoria="07. (5 - 7 min]";
					}else if(tiempoEmpleado>420 && tiempoEmpleado<=600) {
						categoria="08. (7 - 10 min]";
					}else if(tiempoEmpleado>600 && tiempoEmpleado<=900) {
						categoria="09. (10 - 15 min]";
					}else if(tiempoEmpleado>900 && tiempoEmpleado<=1200) {
						categoria="10. (15 - 20 min]";
					}else if(tiempoEmpleado>1200 && tiempoEmpleado<=1800) {
						categoria="11. (20 - 30 min]";
					}else if(tiempoEmpleado>1800) {
						categoria="12. (> 30 min]";
					}
					parametrosNivel.put("Tiempo empleado (Intervalo)", categoria);
					parametrosNivel.put("Estrellas", stars+"");
					FlurryAgent.logEvent("Ganar - Nivel "+levelNumber, parametrosNivel);

				}else {
					parametros.put("Dificultad", String.valueOf(difficulty));
					parametros.put("Ancho X Alto", board.width+" X "+board.height);
					parametros.put("Origen foto", photoOrigin);
					FlurryAgent.logEvent("Ganar - Elige tu foto", parametros);

				}
				showPressPrompt();
			}
		}else if(touchPoints!=null && touchPoints.length>0 && !exitRequested){
			exitRequested=true;
			pressPrompt.mode=Visibility.Oculto;
			if(lost) {
				ActividadSlide mainActivity = (ActividadSlide) surfaceView.getContext();
				mainActivity.openLoseScreen(world, levelNumber, (int)board.stopwatch.getElapsedSeconds(), board.moveCount);
			}else {
				ActividadSlide mainActivity = (ActividadSlide) surfaceView.getContext();
				mainActivity.openWinScreen(savedResultId, world, levelNumber, timedMode, board.width, board.height, difficulty, (int)board.stopwatch.getElapsedSeconds(), board.moveCount, score, stars);
			}
		}
	}
	
	/**
	 * The board's stopwatch follows the game's pause and resume, so time spent away is not
	 * counted.
	 */
	@Override
	public final void pause() {
		super.pause();
		board.stopwatch.pause();
	}
	@Override
	public final void resume() {
		super.resume(); 
		board.stopwatch.resume();
	}
	/**
	 * Ends the game in play when the player leaves it: the game and its stopwatch pause. Only
	 * flags change, so the game thread need not have started.
	 */
	public final void endGame() {
		pause();
	}
	/**
	 * Public, so the layout can be rebuilt when the "efecto3d" setting changes. The gap and bevel
	 * are larger when escala is 1.5 or more and doubled on wide screens. Without the effect, the
	 * gap is 1 and the bevel is 0.
	 */
	public final void computeLayout(){
		int bordeEntreFichas;
		effect3d = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("efecto3d", true);
		if(effect3d) {
			if(Dimensiones.escala>=1.5) {
				bordeEntreFichas=6;
				bevelSize=3;
			}else {
				bordeEntreFichas=4;
				bevelSize=2;
			}
			if(isLargeScreen){
				bevelSize*=2;
				bordeEntreFichas*=2;
			}
		}else {
			bordeEntreFichas=1;
			bevelSize=0;
		}
		
		// Width available after the gaps and both bevels, split evenly. With boardSize 710, 4
		// columns, gap 6 and bevel 3, this gives (710 - 18 - 6) / 4 = 171, and the remainder is
		// lost to integer division.
		tileWidth = (boardSize - (board.width - 1) * bordeEntreFichas
				-bevelSize -bevelSize)
				/ board.width; 
		tileHeight = (boardSize - (board.height - 1) * bordeEntreFichas
				-bevelSize -bevelSize)
				/ board.height; 
		
		tileRects = new Rect[board.height][board.width];
		
		
		// Centres the board horizontally and places it below the info bar and, in timed mode, the
		// time bar. It is then inset by the bevel.
		int offsetX = (screenWidth - boardSize) / 2;
		int offsetY = (int)(Dimensiones.altoZonaInformacion*Dimensiones.escala);
		if(timedMode){
			offsetY+=(int)(Dimensiones.altoZonaBarraTiempo*Dimensiones.escala);
		}
		if(effect3d) {
			offsetX += bevelSize;
			offsetY += bevelSize;
		}
		for (int row = 0; row < board.height; row++) {
			for (int col = 0; col < board.width; col++) {
				// Cell (row, col) starts at col × (tileWidth + gap) from offsetX. In the example
				// above, column 1 starts 177 pixels right of column 0.
				tileRects[row][col] = new Rect((tileWidth + bordeEntreFichas) * col
						+ offsetX, (tileHeight + bordeEntreFichas) * row
						+ offsetY,
						(tileWidth + bordeEntreFichas) * col
						+ offsetX + tileWidth, (tileHeight + bordeEntreFichas)
						* row + offsetY + tileHeight);
			} 
		} 
	}
	
	/**
	 * Restarts from the stored parameters. A photo game keeps the board's width and height and
	 * reloads and reshuffles the picture.
	 */
	public final void restartGame() {
		if(levelNumber!=-1) {
			startLevelGame(world, levelNumber, timedMode, difficulty);
		}else {
			startPhotoGame(board.width, board.height, difficulty, photoPath, photoRotation, photoOrigin);
		}
	}
	
	/**
	 * Writes only a game still in play. The order is: int version 1, world, levelNumber,
	 * difficulty, a boolean for timed mode, the path and rotation (photo games only), then
	 * board.toString() as UTF. Any failure is only logged.
	 */
	public final void saveGame() {
		Log.v("BRAUTAG", "Guardar partida");
		if(!board.isSolved() && !lost) {
			// The file is closed whether or not every write goes through.
			try(FileOutputStream fos = context.openFileOutput("datospartida", Context.MODE_PRIVATE)){
				DataOutputStream dos = new DataOutputStream(fos);
				int version=1;
				dos.writeInt(version);
				dos.writeInt(world);
				dos.writeInt(levelNumber);
				dos.writeInt(difficulty);
				dos.writeBoolean(timedMode);
				// Photo fields are written only when levelNumber is -1. loadGame reads them under
				// the same condition, so both sides must stay in step.
				if(levelNumber==-1) {
					dos.writeUTF(photoPath);
					dos.writeInt(photoRotation);
				}
				dos.writeUTF(board.toString());
			
			}catch(FileNotFoundException e) {
				Log.v("BRAUTAG", "FileNotFoundException al guardar la partida");
				Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
			}catch(IOException e) {
				Log.v("BRAUTAG", "IOException al guardar la partida");
				Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
			}catch(Exception e) {
				Log.v("BRAUTAG", "Exception generica al guardar la partida "+e.getMessage());
				Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
			}
		}
		Log.v("BRAUTAG", "Guardar partida Fin");
	}
	
	/**
	 * Reads fields in the order saveGame writes them and ignores the version. It rebuilds the
	 * picture and the time limit, restores the board from its string and lays it out. It does not
	 * reset the stopwatch. A failure is only logged, and fields read before it keep their new
	 * values.
	 */
	public final void loadGame() {
		Log.v("BRAUTAG", "Cargar partida");
		FlurryAgent.logEvent("Continuar partida");
		// The file is closed whether or not it reads through.
		try(FileInputStream fis = context.openFileInput("datospartida")){
			DataInputStream dis = new DataInputStream(fis);

			//Versión del formato
			dis.readInt();
			world=dis.readInt();
			levelNumber=dis.readInt();
			difficulty=dis.readInt();
			timedMode=dis.readBoolean();
			
			if(levelNumber==-1) {
				photoPath=dis.readUTF();
				photoRotation=dis.readInt();
				sourceBitmap=GraphicsHelper.loadScaledFile(photoPath, screenWidth, screenWidth);
				if(photoRotation!=0) {
					Matrix matrix=new Matrix();
					matrix.setRotate(photoRotation);
					sourceBitmap=Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
				}
			}else {
				levelConfig = new NivelConfig(world, levelNumber, context.getAssets(), context);
				sourceBitmap=GraphicsHelper.loadScaledAsset(context.getAssets(), levelConfig.imagen, screenWidth, screenWidth);
				
				if(timedMode)
					timeLimit = computeTimeLimit();
			}
			
			// The board is restored last. prepareLayout needs both it and sourceBitmap.
			board=PuzzleBoard.fromString(dis.readUTF());
			
			prepareLayout();
		}catch(FileNotFoundException e) {
			Log.v("BRAUTAG", "FileNotFoundException al cargar la partida: "+e.getMessage());
			Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
		}catch(IOException e) {
			Log.v("BRAUTAG", "IOException al cargar la partida: "+e.getMessage());
			Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
		}catch(Exception e) {
			Log.v("BRAUTAG", "Exception al cargar la partida: "+e.getMessage());
			Log.v("BRAUTAGEX", "e "+e.getMessage()+ " TRAZA: "+DebugOverlay.formatStackTrace(e.getStackTrace()));
		}
		Log.v("BRAUTAG", "Cargar partida fin");
	}
	
}
