/*
 * jugar taps through the menu, mode, world and level screens, returning each picker's result to
 * its parent before the game opens. Anfitrion then runs single frames of the game loop on the test
 * thread, so pixels and board state can be checked. SystemClock.sleep advances the paused clock
 * rather than waiting, which is how the stopwatch and the time limit are driven. Scores, unlocks
 * and saved games persist in shared preferences and the scores database, and later screens in the
 * same test read them back.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Level play, classic and time trial, from the main menu to the end of a game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartidaTest {

	/** Jugar, a mode, a world and a level, as the player taps them; returns the game. */
	private static ActividadSlide jugar(int modo, int mundo, int dificultad, int nivel) {
		// Each call starts from a fresh menu.
		ActividadMenu menu = Robolectric.buildActivity(ActividadMenu.class).setup().get();
		menu.findViewById(R.id.jugar).performClick();
		ActividadMenuJugar jugar = Jugador.abrir(menu, ActividadMenuJugar.class);
		jugar.findViewById(modo).performClick();
		ActividadMundo mundos = Jugador.abrir(jugar, ActividadMundo.class);
		// Index 0 is a placeholder so that mundo counts from 1: mundo 1 maps to R.id.mundo1.
		mundos.findViewById(new int[] { 0, R.id.mundo1, R.id.mundo2, R.id.mundo3, R.id.mundo4, R.id.mundo5 }[mundo]).performClick();
		ActividadNiveles niveles = Jugador.abrir(mundos, ActividadNiveles.class);
		// A negative dificultad leaves the spinner alone, as classic mode hides it.
		if (dificultad >= 0) {
			((Spinner) niveles.findViewById(R.id.dificultad)).setSelection(dificultad);
			// Idling the looper delivers the spinner's selection callback before a level is
			// picked, so the choice is stored.
			ShadowLooper.idleMainLooper();
		}
		GridView grilla = (GridView) niveles.findViewById(R.id.gridView1);
		// The cell's view comes from the adapter because the grid is not laid out; the position is
		// nivel - 1, so level 1 is position 0.
		grilla.performItemClick(grilla.getAdapter().getView(nivel - 1, null, grilla), nivel - 1, 0);
		// Results travel back innermost first: levels to worlds, then worlds to the play menu,
		// which then starts the game.
		Jugador.devolver(mundos, niveles);
		Jugador.devolver(jugar, mundos);
		return Jugador.abrir(jugar, ActividadSlide.class);
	}

	private static int color(Bitmap pantalla, Rect celda) {
		// Masks off alpha so colours compare as 0xRRGGBB.
		return pantalla.getPixel(celda.centerX(), celda.centerY()) & 0xffffff;
	}

	@Test
	public void clasicoAbreSoloLosNivelesDesbloqueadosYCortaLaImagenDelNivel() throws Exception {
		ActividadMenu menu = Robolectric.buildActivity(ActividadMenu.class).setup().get();
		menu.findViewById(R.id.jugar).performClick();
		ActividadMenuJugar jugar = Jugador.abrir(menu, ActividadMenuJugar.class);
		jugar.findViewById(R.id.clasico).performClick();
		ActividadMundo mundos = Jugador.abrir(jugar, ActividadMundo.class);
		mundos.findViewById(R.id.mundo2).performClick();
		ActividadNiveles niveles = Jugador.abrir(mundos, ActividadNiveles.class);
		GridView grilla = (GridView) niveles.findViewById(R.id.gridView1);
		// World 2 has eight levels, and classic mode hides the difficulty spinner.
		assertEquals(8, grilla.getAdapter().getCount());
		assertEquals(View.GONE, niveles.findViewById(R.id.dificultad).getVisibility());

		// Level 1 shows its image, level 2 the padlock.
		View abierto = grilla.getAdapter().getView(0, null, grilla);
		View cerrado = grilla.getAdapter().getView(1, null, grilla);
		Bitmap imagen = ((BitmapDrawable) abierto.findViewById(R.id.indice).getBackground()).getBitmap();
		Bitmap candado = ((BitmapDrawable) cerrado.findViewById(R.id.indice).getBackground()).getBitmap();
		// Centre pixels: the level's image for an unlocked cell, the padlock's colour for a locked
		// one.
		assertEquals(0xffeb3b, imagen.getPixel(imagen.getWidth() / 2, imagen.getHeight() / 2) & 0xffffff);
		assertEquals(0x90a4ae, candado.getPixel(candado.getWidth() / 2, candado.getHeight() / 2) & 0xffffff);

		// Tapping a locked level only shows a toast; nothing starts and the levels screen stays
		// open.
		grilla.performItemClick(cerrado, 1, 0);
		assertEquals("Nivel bloqueado", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(niveles).getNextStartedActivity());
		assertFalse(niveles.isFinishing());

		grilla.performItemClick(abierto, 0, 0);
		Jugador.devolver(mundos, niveles);
		Jugador.devolver(jugar, mundos);
		ActividadSlide slide = Jugador.abrir(jugar, ActividadSlide.class);

		// Level 1 is 3 X 3, shuffled, cut from mundo2_nivel1: the centre tile holds the circle.
		PuzzleBoard tablero = slide.game.board;
		assertEquals(3, tablero.width);
		assertEquals(3, tablero.height);
		assertFalse(tablero.isSolved());
		Bitmap pantalla = Anfitrion.fotogramas(slide, 1).pantalla;
		for (int fila = 0; fila < 3; fila++) {
			for (int col = 0; col < 3; col++) {
				// Tiles number the solved image's cells in reading order, so on 3 by 3 tile 4 is
				// the centre and tile 0 the top-left; their colours must appear wherever the
				// shuffle put them.
				int ficha = tablero.getTile(col, fila);
				if (ficha == 4) {
					assertEquals(0xffeb3b, color(pantalla, Jugador.celda(slide, col, fila)));
				} else if (ficha == 0) {
					assertEquals(0x66bb6a, color(pantalla, Jugador.celda(slide, col, fila)));
				}
			}
		}
	}

	@Test
	public void contrarrelojRecuerdaLaDificultadYPierdeAlAcabarseElTiempo() throws Exception {
		// Time trial, world 1, spinner position 2, level 1.
		ActividadSlide slide = jugar(R.id.contrarreloj, 1, 2, 1);
		// The spinner choice is saved per mode as soon as it is made.
		assertEquals(2, Jugador.preferencia("contrarreloj_ultima_dificultad_seleccionada"));
		assertTrue(slide.game.timedMode);
		assertEquals(2, slide.game.difficulty);

		// The full time bar is green under the information strip.
		Bitmap pantalla = Anfitrion.fotogramas(slide, 1).pantalla;
		// (160, 50) is central and below the information strip, where the bar is drawn.
		assertEquals(0x43a047, pantalla.getPixel(160, 50) & 0xffffff);

		// Level 1 allows 120 s, halved at Experto.
		SystemClock.sleep(60 * 1000);
		Anfitrion.fotogramas(slide, 1);
		assertTrue(slide.game.lost);
		// A touch after losing moves on to the result screen.
		Jugador.pulsar(slide);
		ActividadGanarPerder perder = Jugador.abrir(slide, ActividadGanarPerder.class);
		assertEquals("¡Se acabó el tiempo!", ((TextView) perder.findViewById(R.id.titulo)).getText().toString());
		// A loss offers no next level.
		assertEquals(View.GONE, perder.findViewById(R.id.siguiente).getVisibility());
		// Losing leaves the unlock at level 1; the key combines world, difficulty and mode.
		assertEquals(1, Jugador.preferencia("mundo1_dificultad2_ultimo_nivel_desbloqueado_contrarreloj"));

		// The spinner opens on the difficulty chosen last.
		ActividadNiveles niveles = Robolectric.buildActivity(ActividadNiveles.class,
				new Intent().putExtra("MUNDO", 1).putExtra("MODO_CONTRARRELOJ", true)).setup().get();
		assertEquals(2, ((Spinner) niveles.findViewById(R.id.dificultad)).getSelectedItemPosition());
	}

	@Test
	public void arrastrarUnaFichaJuntoAlHuecoLaMueveYCuentaElPaso() throws Exception {
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		PuzzleBoard tablero = slide.game.board;
		int[] hueco = Jugador.hueco(tablero);
		// A tile on the blank's diagonal stays where it is.
		String antes = tablero.toString();
		// Picks a diagonal neighbour one column and one row from the blank, stepping right or down
		// when the blank is on the first column or row: a blank at (0, 2) gives (1, 1).
		Jugador.arrastrar(slide, hueco[0] == 0 ? 1 : hueco[0] - 1, hueco[1] == 0 ? 1 : hueco[1] - 1, hueco[0], hueco[1]);
		assertEquals(antes, tablero.toString());
		assertEquals(0, tablero.moveCount);

		// Same column rule but on the blank's own row, giving a horizontal neighbour that can
		// slide in.
		int col = hueco[0] == 0 ? 1 : hueco[0] - 1;
		int ficha = tablero.getTile(col, hueco[1]);
		Jugador.arrastrar(slide, col, hueco[1], hueco[0], hueco[1]);
		assertEquals(ficha, tablero.getTile(hueco[0], hueco[1]));
		assertEquals(-1, tablero.getTile(col, hueco[1]));
		assertEquals(1, tablero.moveCount);

		// The settings button in the corner opens the in-game options.
		Anfitrion.tocar(slide, android.view.MotionEvent.ACTION_DOWN, 300, 15);
		Anfitrion.fotogramas(slide, 1);
		assertEquals(ActividadOpcionesJuego.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ganarGuardaLaPuntuacionDesbloqueaSuenaYMuestraElResultado() throws Exception {
		List<ShadowMediaPlayer> sonidos = Jugador.altavoz();
		// desordenar_uno makes the shuffle a single move, so resolver can solve the board with one
		// drag.
		Jugador.preferencia("desordenar_uno", true);
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		// Ten seconds on the game clock before the winning move.
		SystemClock.sleep(10 * 1000);
		Jugador.resolver(slide);

		assertTrue(slide.game.board.isSolved());
		// The first player created is the win sound, started on solving.
		assertEquals(R.raw.ganar, sonidos.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(0).getState());
		// Winning level 1 unlocks level 2.
		assertEquals(2, Jugador.preferencia("mundo1_ultimo_nivel_desbloqueado_clasico"));

		// 4000 + 100 for level 1 + 20 per cell - 1 move - 10 per second.
		Jugador.pulsar(slide);
		ActividadGanarPerder ganar = Jugador.abrir(slide, ActividadGanarPerder.class);
		assertEquals("0:10", Jugador.texto(ganar, R.id.actual_tiempo));
		assertEquals("1", Jugador.texto(ganar, R.id.actual_pasos));
		assertEquals("4179", Jugador.texto(ganar, R.id.actual_puntos));
		assertEquals("Puntos: 4179", Jugador.texto(ganar, R.id.puntos));
		assertEquals("4179", Jugador.texto(ganar, R.id.mejor_puntos));
		assertEquals("0:10", Jugador.texto(ganar, R.id.peor_tiempo));
		assertEquals("1", Jugador.texto(ganar, R.id.promedio_pasos));
		assertEquals(R.drawable.estrella, shadowOf(((ImageView) ganar.findViewById(R.id.estrella3)).getDrawable()).getCreatedFromResId());
		// A first win is the level's record: the flipper blinks "¡Nuevo récord!" every 500 ms.
		assertEquals("", record(ganar));
		// Advancing the looper by 500 ms brings the flipper to its second child.
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("¡Nuevo récord!", record(ganar));
		// The score is in the Puntuaciones table under the id handed to the screen.
		assertEquals("4179", new PuntuacionesDbHelper(ganar).getEstadisticas(1, 1, false, 3, 3, -1).get("max_puntos"));
		// The score's row id reaches the screen as IDPUNTUACION; a positive value means the insert
		// succeeded.
		assertTrue(ganar.getIntent().getLongExtra("IDPUNTUACION", -1) > 0);
	}

	private static String record(ActividadGanarPerder ganar) {
		return ((TextView) ((android.widget.ViewFlipper) ganar.findViewById(R.id.flipper)).getCurrentView()).getText().toString();
	}

	@Test
	public void losBotonesDeGanarRepitenMuestranPuntuacionesSiguenYSalen() throws Exception {
		List<ShadowMediaPlayer> sonidos = Jugador.altavoz();
		// The device cannot open the win sound for the first game, and can for the second.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> null);
		Jugador.preferencia("desordenar_uno", true);
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		Jugador.resolver(slide);
		Jugador.pulsar(slide);
		ActividadGanarPerder ganar = Jugador.abrir(slide, ActividadGanarPerder.class);

		// repetir returns to the same game activity, which restarts level 1 with a fresh shuffle
		// and zero moves.
		ganar.findViewById(R.id.repetir).performClick();
		Jugador.devolver(slide, ganar);
		assertEquals(1, slide.game.levelNumber);
		assertFalse(slide.game.board.isSolved());
		assertEquals(0, slide.game.board.moveCount);

		// A slower second game: best, worst and average of the level. Its sound is long enough to
		// play on into the next game.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(600 * 1000, 0));
		SystemClock.sleep(20 * 1000);
		Jugador.resolver(slide);
		// The last player created belongs to this second win.
		ShadowMediaPlayer sonido = sonidos.get(sonidos.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, sonido.getState());
		Jugador.pulsar(slide);
		ganar = Jugador.abrir(slide, ActividadGanarPerder.class);
		// First game at 0 s: 4000 + 100 + 180 - 1 = 4279; second at 20 s: 4279 - 200 = 4079;
		// average (4279 + 4079) / 2 = 4179.
		assertEquals("4279", Jugador.texto(ganar, R.id.mejor_puntos));
		assertEquals("4079", Jugador.texto(ganar, R.id.peor_puntos));
		assertEquals("4179", Jugador.texto(ganar, R.id.promedio_puntos));
		assertEquals("0:20", Jugador.texto(ganar, R.id.peor_tiempo));
		// A lower score is no record: the flipper stays still and shows nothing.
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("", record(ganar));

		// The scores open on the classic tab, with this game's row expanded and marked.
		ganar.findViewById(R.id.puntuaciones).performClick();
		ActividadPuntuaciones puntuaciones = Jugador.abrir(ganar, ActividadPuntuaciones.class);
		// Tab 0 is the classic tab.
		assertEquals(0, puntuaciones.getTabHost().getCurrentTab());
		ExpandableListView lista = (ExpandableListView) puntuaciones.findViewById(R.id.expandable_modo_clasico);
		assertTrue(lista.isGroupExpanded(0));
		// Child 2 of group 0 holds the 4079 game, the one this screen was opened for.
		View marcada = lista.getExpandableListAdapter().getChildView(0, 2, false, null, lista);
		assertEquals("4079", ((TextView) marcada.findViewById(R.id.caja3)).getText().toString());
		assertEquals(Color.argb(128, 128, 128, 128), ((ColorDrawable) marcada.getBackground()).getColor());

		ganar.findViewById(R.id.siguiente).performClick();
		Jugador.devolver(slide, ganar);
		// siguiente moves the same game activity on to level 2 instead of finishing it.
		assertEquals(2, slide.game.levelNumber);
		assertFalse(slide.isFinishing());

		Jugador.resolver(slide);
		Jugador.pulsar(slide);
		ganar = Jugador.abrir(slide, ActividadGanarPerder.class);
		ganar.findViewById(R.id.menu).performClick();
		Jugador.devolver(slide, ganar);
		// menu finishes the game activity.
		assertTrue(slide.isFinishing());

		// With the sound turned off, the next game stops the win sound still playing.
		Jugador.preferencia("sonido_activado", false);
		jugar(R.id.clasico, 1, -1, 1);
		// The earlier sound is back in PREPARED, so it was stopped when the new game began with
		// sound off.
		assertEquals(ShadowMediaPlayer.State.PREPARED, sonido.getState());

		// There is no next level after the eighth.
		ganar = Robolectric.buildActivity(ActividadGanarPerder.class, new Intent().putExtra("MUNDO", 1).putExtra("NIVEL", 8)).setup().get();
		assertEquals(View.GONE, ganar.findViewById(R.id.siguiente).getVisibility());
	}

	@Test
	public void atrasPreguntaAntesDeSalirYNoSigueConElRelojEnMarcha() throws Exception {
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		// The stopwatch pauses while the exit dialog is open: the 5 s before back count, the 5 s
		// with the dialog showing do not, and the 5 s after declining do, giving 10.
		SystemClock.sleep(5 * 1000);
		slide.onBackPressed();
		SystemClock.sleep(5 * 1000);
		assertEquals(5, slide.game.board.stopwatch.getElapsedSeconds());
		Jugador.dialogo(DialogInterface.BUTTON_NEGATIVE);
		SystemClock.sleep(5 * 1000);
		assertEquals(10, slide.game.board.stopwatch.getElapsedSeconds());
		assertFalse(slide.isFinishing());

		slide.onBackPressed();
		Jugador.dialogo(DialogInterface.BUTTON_POSITIVE);
		assertTrue(slide.isFinishing());

		// Without confirmar_salir, back leaves at once.
		Jugador.preferencia("confirmar_salir", false);
		ActividadSlide otra = jugar(R.id.clasico, 1, -1, 1);
		otra.onBackPressed();
		assertTrue(otra.isFinishing());
	}

	@Test
	public void salirGuardaLaPartidaYContinuarLaRecupera() throws Exception {
		ActividadSlide slide = jugar(R.id.contrarreloj, 3, 1, 1);
		int[] hueco = Jugador.hueco(slide.game.board);
		// A horizontal neighbour slides into the blank, making one move.
		Jugador.arrastrar(slide, hueco[0] == 0 ? 1 : hueco[0] - 1, hueco[1], hueco[0], hueco[1]);
		SystemClock.sleep(7 * 1000);
		// The confirmed exit produces the saved game that continuar later restores.
		slide.onBackPressed();
		Jugador.dialogo(DialogInterface.BUTTON_POSITIVE);
		// Captured after the exit, so the comparison uses the state that was saved.
		String tablero = slide.game.board.toString();
		Jugador.cerrar(slide);

		ActividadMenuJugar jugar = Robolectric.buildActivity(ActividadMenuJugar.class).setup().get();
		// The saved game enables continuar.
		assertTrue(jugar.findViewById(R.id.continuar).isEnabled());
		jugar.findViewById(R.id.continuar).performClick();
		ActividadSlide continuada = Jugador.abrir(jugar, ActividadSlide.class);
		assertEquals(3, continuada.game.world);
		assertEquals(1, continuada.game.levelNumber);
		assertTrue(continuada.game.timedMode);
		assertEquals(1, continuada.game.difficulty);
		assertEquals(tablero, continuada.game.board.toString());
		assertEquals(1, continuada.game.board.moveCount);
		// 7 s had elapsed before the exit; the restored clock resumes from there, not from zero.
		assertEquals(7, continuada.game.board.stopwatch.getElapsedSeconds());
	}

	private static String abierta(Activity desde) {
		return shadowOf(desde).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void lasOpcionesDelJuegoContinuanInformanRepitenYSalen() throws Exception {
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		int[] hueco = Jugador.hueco(slide.game.board);
		Jugador.arrastrar(slide, hueco[0] == 0 ? 1 : hueco[0] - 1, hueco[1], hueco[0], hueco[1]);
		ActividadOpcionesJuego opciones = Jugador.opciones(slide);

		opciones.findViewById(R.id.instrucciones).performClick();
		assertEquals(ActividadInstrucciones.class.getName(), abierta(opciones));
		opciones.findViewById(R.id.preferencias).performClick();
		assertEquals(ActividadPreferencias.class.getName(), abierta(opciones));
		opciones.findViewById(R.id.estadisticas).performClick();
		ActividadGanarPerder estadisticas = Jugador.abrir(opciones, ActividadGanarPerder.class);
		assertEquals("Estadísticas", Jugador.texto(estadisticas, R.id.titulo));
		assertEquals(View.VISIBLE, estadisticas.findViewById(R.id.aceptar).getVisibility());
		// ver_resuelto shows the whole solved image: the centre sample and the sample at (5, 5),
		// near the top-left corner, must carry the image's own colours.
		opciones.findViewById(R.id.ver_resuelto).performClick();
		ActividadVerImagen resuelto = Jugador.abrir(opciones, ActividadVerImagen.class);
		Bitmap imagen = ((BitmapDrawable) ((ImageView) resuelto.findViewById(R.id.imagen)).getDrawable()).getBitmap();
		assertEquals(0xffeb3b, imagen.getPixel(imagen.getWidth() / 2, imagen.getHeight() / 2) & 0xffffff);
		assertEquals(0x64b5f6, imagen.getPixel(5, 5) & 0xffffff);

		opciones.findViewById(R.id.continuar).performClick();
		Jugador.devolver(slide, opciones);
		assertFalse(slide.isFinishing());
		assertEquals(1, slide.game.board.moveCount);

		opciones = Jugador.opciones(slide);
		// repetir and menu each ask for confirmation before acting.
		opciones.findViewById(R.id.repetir).performClick();
		Jugador.dialogo(DialogInterface.BUTTON_POSITIVE);
		Jugador.devolver(slide, opciones);
		assertEquals(0, slide.game.board.moveCount);
		assertFalse(slide.isFinishing());

		opciones = Jugador.opciones(slide);
		opciones.findViewById(R.id.menu).performClick();
		Jugador.dialogo(DialogInterface.BUTTON_POSITIVE);
		Jugador.devolver(slide, opciones);
		assertTrue(slide.isFinishing());
	}

	@Test
	public void lasPreferenciasCambiadasSeAplicanAlVolverAlJuego() throws Exception {
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		// Copied, so the later comparison is against the old size even if the game updates this
		// Rect in place.
		Rect conBorde = new Rect(Jugador.celda(slide, 0, 0));
		ActividadOpcionesJuego opciones = Jugador.opciones(slide);
		// The preferences change while the options screen is open; they take effect when the game
		// resumes.
		Jugador.preferencia("efecto3d", false);
		android.preference.PreferenceManager.getDefaultSharedPreferences(slide).edit()
				.putString("color_numeros", "#ff0000").putString("tamano_numeros", "24").commit();
		opciones.findViewById(R.id.continuar).performClick();
		Jugador.devolver(slide, opciones);

		// Without the 3D effect the tiles grow into the bevel and the gaps narrow.
		assertTrue(Jugador.celda(slide, 0, 0).width() > conBorde.width());
		Bitmap pantalla = Anfitrion.fotogramas(slide, 1).pantalla;
		boolean rojo = false;
		for (int fila = 0; fila < 3; fila++) {
			for (int col = 0; col < 3; col++) {
				Rect celda = Jugador.celda(slide, col, fila);
				// Searches the top-left 20 by 24 pixels of each cell for the red number.
				for (int x = celda.left; x < celda.left + 20; x++) {
					for (int y = celda.top; y < celda.top + 24; y++) {
						rojo |= (pantalla.getPixel(x, y) & 0xffffff) == 0xff0000;
					}
				}
			}
		}
		assertTrue(rojo);

		Jugador.preferencia("mostrar_numeros", false);
		opciones = Jugador.opciones(slide);
		opciones.findViewById(R.id.continuar).performClick();
		Jugador.devolver(slide, opciones);
		// mostrar_numeros false reaches the game's showNumbers flag after resuming.
		assertFalse(slide.game.showNumbers);
	}

	@Test
	public void laInformacionDeDepuracionSePintaEnLaPantallaDelJuego() throws Exception {
		ActividadSlide slide = jugar(R.id.clasico, 1, -1, 1);
		// Debug text is off by default; the preference is read when a game starts, hence the
		// second jugar.
		assertFalse(tieneAzul(Anfitrion.fotogramas(slide, 1).pantalla));
		Jugador.preferencia("mostrar_informacion_depuracion", true);
		slide = jugar(R.id.clasico, 1, -1, 1);
		assertTrue(tieneAzul(Anfitrion.fotogramas(slide, 1).pantalla));
	}

	/** Blue overlay text in the strip above the board. */
	private static boolean tieneAzul(Bitmap pantalla) {
		// Searches x from 10 to 250 and y from 4 to 24 for pure blue.
		for (int x = 10; x < 250; x++) {
			for (int y = 4; y < 24; y++) {
				if ((pantalla.getPixel(x, y) & 0xffffff) == 0x0000ff) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void elAnuncioIntersticialSePideCadaTresPartidas() throws Exception {
		// A count of 1 logs nothing under InterstitialAd; a count of 2 makes the next game start
		// log one request.
		Jugador.preferencia("num_partidas_jugadas", 1);
		jugar(R.id.clasico, 1, -1, 1);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		Jugador.preferencia("num_partidas_jugadas", 2);
		jugar(R.id.clasico, 1, -1, 1);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
