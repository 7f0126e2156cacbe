/*
 * Hosts a slide puzzle: onCreate builds a SlidePuzzleGame and its PuzzleView, resumes a saved game
 * or starts a photo or level game from the intent extras, and lays a bottom banner over the view.
 * The win, lose and options screens are opened with request codes 1, 2 and 3, and onActivityResult
 * maps their result codes to restarting, moving on, or ending the game. Lifecycle callbacks pause
 * and resume the game, and onDestroy saves it while saveOnDestroy is set. An interstitial ad is
 * loaded one game ahead and shown on every third game, based on the num_partidas_jugadas
 * preference.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatato.arquitectura.PuzzleView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ActividadSlide extends Activity {
	SlidePuzzleGame game;
	private AdView bannerAd;
	/**
	 * Package-visible so that the static showInterstitialAd can reach it through the activity it
	 * receives.
	 */
	InterstitialAd interstitialAd;
	private boolean saveOnDestroy = true;
	
	// Se carga el anuncio intersticial una partida antes de mostrarlo
	private void loadInterstitialAd() {
		// Loads when the next count (stored plus one) is a multiple of 3. For example, a stored 2
		// gives 3, so the ad can be ready once the counter reaches 3 and showInterstitialAd checks
		// it.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int numGamesPlayed = sharedPreferences.getInt("num_partidas_jugadas", 0) + 1;
		if (numGamesPlayed % 3 == 0) {
			AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			interstitialAd.loadAd(interstitialAdRequest);
		} 
	}

	/**
	 * Shows the ad only when the stored count is a multiple of 3 and loading has finished;
	 * otherwise nothing is shown this time.
	 */
	static void showInterstitialAd(ActividadSlide slide) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(slide);
		if (sharedPreferences.getInt("num_partidas_jugadas", 0) % 3 == 0) {
			Log.v("BRAUTAG", "MostrarInterstitial isLoaded " + slide.interstitialAd.isLoaded());
			if (slide.interstitialAd.isLoaded()) {
				slide.interstitialAd.show();
			}
		}
	}

	/**
	 * Always marks the game as timed, and uses request code 2 so that onActivityResult handles it
	 * in the win screen's branch.
	 */
	public final void openLoseScreen(int world, int level, int seconds, int steps) {
		Intent loseIntent = new Intent(this, ActividadGanarPerder.class);
		loseIntent.putExtra("PERDER", true);
		loseIntent.putExtra("SEGUNDOS", seconds);
		loseIntent.putExtra("PASOS", steps);
		loseIntent.putExtra("MUNDO", world);
		loseIntent.putExtra("NIVEL", level);
		loseIntent.putExtra("MODO_CONTRARRELOJ", true);
		this.startActivityForResult(loseIntent, 2);
	}

	/**
	 * Request code 3 sends the result to the options branch of onActivityResult.
	 */
	public final void openGameOptions(int world, int level, boolean timed, int width, int height, int difficulty, String photoPath, int rotationAngle) {
		Intent optionsIntent = new Intent(this, ActividadOpcionesJuego.class);
		optionsIntent.putExtra("MUNDO", world);
		optionsIntent.putExtra("NIVEL", level);
		optionsIntent.putExtra("MODO_CONTRARRELOJ", timed);
		optionsIntent.putExtra("ANCHO", width);
		optionsIntent.putExtra("ALTO", height);
		optionsIntent.putExtra("DIFICULTAD", difficulty);
		optionsIntent.putExtra("RUTA_IMAGEN", photoPath);
		optionsIntent.putExtra("ANGULO_ROTACION", rotationAngle);
		this.startActivityForResult(optionsIntent, 3);
	}

	/**
	 * Request code 1. The interstitial is posted to the UI thread right after the win screen is
	 * started.
	 */
	public final void openWinScreen(long scoreId, int world, int level, boolean timed, int width, int height, int difficulty, int seconds, int steps, int points, int stars) {		
		Intent winIntent = new Intent(this, ActividadGanarPerder.class);
		winIntent.putExtra("IDPUNTUACION", scoreId);
		winIntent.putExtra("SEGUNDOS", seconds);
		winIntent.putExtra("PASOS", steps);
		winIntent.putExtra("PUNTOS", points);
		winIntent.putExtra("ESTRELLAS", stars);
		winIntent.putExtra("MUNDO", world);
		winIntent.putExtra("NIVEL", level);
		winIntent.putExtra("MODO_CONTRARRELOJ", timed);
		winIntent.putExtra("ANCHO", width);
		winIntent.putExtra("ALTO", height);
		winIntent.putExtra("DIFICULTAD", difficulty);
		startActivityForResult(winIntent, 1);
		
		this.runOnUiThread(new ShowInterstitialRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("BRAUTAG", "ACT.onActivityResult: " + requestCode + " - " + resultCode + " data == null " + (data == null));
		
		// Codes 1 and 2 share one branch: result 1 restarts the game, 2 starts the next level, and
		// 3 or any other result, including a cancelled screen, ends the game and closes this
		// activity.
		switch (requestCode) {
		case 0:
			break;
		case 1:
		case 2:
			switch (resultCode) {
			case 1:
				loadInterstitialAd();
				game.restartGame();
				game.resume();
				break;
			case 2:
				loadInterstitialAd();
				// Keeps the same world, timed flag and difficulty; for example, level 5 of world 2
				// leads to world 2 level 6.
				game.startLevelGame(game.world, game.levelNumber + 1, game.timedMode, game.difficulty);
				game.resume();
				break;
			default:
				game.endGame();
				finish();
				break;
			case 3:
				game.endGame();
				finish();
				break;
			}
			break;
		case 3:
			// An options result of 2 ends the game, 1 restarts it, and anything else goes back to
			// the current game.
			switch (resultCode) {
			default:
				break;
			case 2:
				game.endGame();
				finish();
				break;
			case 1:
				game.restartGame();
				game.resume();
				break;
			}
			// Runs after the switch for every options result, so the game reloads and recomputes
			// its layout on return.
			game.load();
			game.computeLayout();
		}
	}

	@Override
	public void onBackPressed() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so the confirmation is shown unless the preference has been turned
		// off.
		boolean confirmOnExit = sharedPreferences.getBoolean("confirmar_salir", true);

		if (confirmOnExit) {
			// The game is paused before the dialog opens. setCancelable(false) means only the two
			// buttons can close the dialog.
			game.pause();
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

			dialogBuilder.setMessage(R.string.juego_confirmacion_menu)
				.setCancelable(false)
				.setPositiveButton(R.string.si, new SlideFinishDialogListener(this))
				.setNegativeButton(R.string.no, new SlideDialogCancelListener(this));
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
		else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		game = new SlidePuzzleGame();
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The view is built before game.setup, and setup runs before a saved or new game is loaded
		// into the game.
		PuzzleView slideView = new PuzzleView(this, game);
		game.setup();

		// CONTINUAR comes first. Otherwise a photo path selects a photo game, and a level game
		// needs both a world and a level; with neither, no start call is made here.
		if (this.getIntent().getBooleanExtra("CONTINUAR", false)) {
			Log.v("BRAUTAG", "ACT.onCreate continuar");
			game.loadGame();
		}
		else{
			// Datos de la nueva partida
			String photoPath = this.getIntent().getStringExtra("RUTA_IMAGEN");
			int levelNumber = this.getIntent().getIntExtra("NIVEL", -1);
			int world = this.getIntent().getIntExtra("MUNDO", -1);
			int difficulty = this.getIntent().getIntExtra("DIFICULTAD", -1);

			if (photoPath != null) {
				String photoOrigin = this.getIntent().getStringExtra("ORIGEN_FOTO");
				// The grid defaults to 1 column by 1 row when the extras are missing.
				int columnCount = this.getIntent().getIntExtra("NUMCOLUMNAS", 1);
				int rowCount = this.getIntent().getIntExtra("NUMFILAS", 1);
				int rotationAngle = this.getIntent().getIntExtra("ANGULO_ROTACION", 0);
				game.startPhotoGame(columnCount, rowCount, difficulty, photoPath, rotationAngle, photoOrigin);
			}
			else if (world != -1 && levelNumber != -1) {
				boolean timed = this.getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false);
				game.startLevelGame(world, levelNumber, timed, difficulty);
			}
		}

		// Definir anuncio
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout adLayout = new LinearLayout(this);
		// The banner's wrapper is pinned to the bottom of the RelativeLayout and added after the
		// puzzle view, so it draws over the view's lower edge.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adLayout.setLayoutParams(rlp);
		
		bannerAd = AdBannerHelper.createAdView("YOUR_GAME_BANNER_AD_UNIT_ID", this, (int)game.screenWidthDp);
		adLayout.addView(bannerAd);
		
		rl.addView(slideView);
		rl.addView(adLayout);
		this.setContentView(rl);

		AdBannerHelper.loadAdRequest(bannerAd);
		
		// Must be created before loadInterstitialAd, which calls loadAd on it.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_GAME_INTERSTITIAL_AD_UNIT_ID");

		loadInterstitialAd();
	}

	@Override
	protected void onDestroy() {
		Log.v("BRAUTAG", "ACT.onDestroy");
		bannerAd.destroy();

		// The game is saved only while saveOnDestroy is true; it starts as true.
		if (saveOnDestroy) {
			game.saveGame();
		}
		super.onDestroy();
		Log.v("BRAUTAG", "ACT.onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the options only while the board is unsolved and the game is not
		// lost; the event is passed on to super either way.
		if (keyCode == KeyEvent.KEYCODE_MENU && !game.board.isSolved() && !game.lost) {
			this.openGameOptions(game.world,
				game.levelNumber, game.timedMode, game.board.width, game.board.height, game.difficulty, game.photoPath, game.photoRotation);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("BRAUTAG", "ACT.onPause");
		// Pairs with game.resume in onResume, so the game stops whenever the activity leaves the
		// foreground.
		game.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("BRAUTAG", "ACT.onResume");
		game.resume();
	}

	@Override
	protected void onStart(){
		super.onStart();
		Log.v("BRAUTAG", "ACT.onStart");
		// Pairs with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop(){
		super.onStop();
		Log.v("BRAUTAG", "ACT.onStop");
		FlurryAgent.onEndSession(this);
	}
}
