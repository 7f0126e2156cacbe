/*
 * Walks the app as a user would. abrir takes the intent an activity last started and builds it
 * through its full lifecycle, devolver feeds a finished child's result back to its parent, and
 * cerrar tears down a screen opened by abrir. The board helpers read tileRects by reflection to
 * turn a cell into screen coordinates, then use Anfitrion to send touches and run single frames.
 * The preference setters use commit, so the next activity built reads the values at once.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quatato.arquitectura.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's steps through the screens, as the program joins them.
 */
final class Jugador {

	/**
	 * Controllers of the activities opened through abrir, kept so that cerrar can drive them
	 * through pause, stop and destroy.
	 */
	private static final Map<Activity, ActivityController<?>> abiertas = new HashMap<>();

	/** Opens the screen that the given one started last. */
	static <T extends Activity> T abrir(Activity desde, Class<T> clase) {
		// Consumes the next started intent, so two calls of abrir from the same activity read two
		// different starts.
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the activity is on screen
		// when it is returned.
		ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
		abiertas.put(controlador.get(), controlador);
		return controlador.get();
	}

	/** The host closes a screen that has finished. */
	static void cerrar(Activity actividad) {
		assertTrue(actividad.isFinishing());
		// remove returns null for an activity not opened with abrir, so cerrar works only on
		// activities opened that way.
		abiertas.remove(actividad).pause().stop().destroy();
	}

	/** Hands a closed screen's result back to the screen that started it. */
	static void devolver(Activity padre, Activity hijo) {
		assertTrue(hijo.isFinishing());
		// The child's own starting intent is passed as the request, letting the parent match the
		// result to the start that opened the child.
		shadowOf(padre).receiveResult(hijo.getIntent(), shadowOf(hijo).getResultCode(), shadowOf(hijo).getResultIntent());
	}

	static void preferencia(String clave, boolean valor) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(clave, valor).commit();
	}

	static void preferencia(String clave, int valor) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(clave, valor).commit();
	}

	static int preferencia(String clave) {
		// A missing key reads as 1, not 0.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(clave, 1);
	}

	/** Where the game draws the cell at (col, fila). */
	static Rect celda(ActividadSlide slide, int col, int fila) throws Exception {
		Field campo = SlidePuzzleGame.class.getDeclaredField("tileRects");
		campo.setAccessible(true);
		// tileRects is indexed row first, then column, the reverse of this method's argument
		// order.
		return ((Rect[][]) campo.get(slide.game))[fila][col];
	}

	/** Drags the tile at (col, fila) onto the cell at (aCol, aFila), one frame per step. */
	static void arrastrar(ActividadSlide slide, int col, int fila, int aCol, int aFila) throws Exception {
		Rect desde = celda(slide, col, fila);
		Rect hasta = celda(slide, aCol, aFila);
		Anfitrion anfitrion = new Anfitrion();
		// Down, a frame, two moves from start to target, a frame, then up and a final frame: the
		// touches are split across three game ticks rather than all arriving before one.
		Anfitrion.tocar(slide, MotionEvent.ACTION_DOWN, desde.centerX(), desde.centerY());
		anfitrion.correr(slide, 1);
		Anfitrion.tocar(slide, MotionEvent.ACTION_MOVE, desde.centerX(), desde.centerY());
		Anfitrion.tocar(slide, MotionEvent.ACTION_MOVE, hasta.centerX(), hasta.centerY());
		anfitrion.correr(slide, 1);
		Anfitrion.tocar(slide, MotionEvent.ACTION_UP, hasta.centerX(), hasta.centerY());
		anfitrion.correr(slide, 1);
	}

	/** The blank cell as {col, fila}. */
	static int[] hueco(PuzzleBoard tablero) {
		for (int fila = 0; fila < tablero.height; fila++) {
			for (int col = 0; col < tablero.width; col++) {
				// A tile value of -1 is taken as the blank.
				if (tablero.getTile(col, fila) == -1) {
					return new int[] { col, fila };
				}
			}
		}
		// null when no cell holds -1.
		return null;
	}

	/** Solves a board shuffled by one move (desordenar_uno): the last cell's tile goes back. */
	static void resolver(ActividadSlide slide) throws Exception {
		int[] hueco = hueco(slide.game.board);
		// width - 1 and height - 1 address the bottom-right cell; on a 3 by 3 board that is (2,
		// 2).
		arrastrar(slide, slide.game.board.width - 1, slide.game.board.height - 1, hueco[0], hueco[1]);
	}

	/** A touch on the screen, then one frame. */
	static void pulsar(ActividadSlide slide) {
		// One frame runs between down and up, so the game loop ticks while the finger is down at
		// (160, 300), inside the 320 by 470 surface.
		Anfitrion.tocar(slide, MotionEvent.ACTION_DOWN, 160, 300);
		Anfitrion.fotogramas(slide, 1);
		Anfitrion.tocar(slide, MotionEvent.ACTION_UP, 160, 300);
	}

	/** The host's sound device: every sound plays. Returns the players SoundManager creates. */
	static List<ShadowMediaPlayer> altavoz() throws Exception {
		// Clears SoundManager's static player map, so every sound is created anew and reported to
		// the listener below.
		Field campo = SoundManager.class.getDeclaredField("mediaPlayers");
		campo.setAccessible(true);
		((Map<?, ?>) campo.get(null)).clear();
		// Every source reports a 500 ms duration and no preparation delay, so each player can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(500, 0));
		List<ShadowMediaPlayer> creados = new ArrayList<>();
		// The list fills as players are created later, so callers read it after the game has
		// acted.
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> creados.add(sombra));
		return creados;
	}

	static String texto(Activity actividad, int id) {
		return ((android.widget.TextView) actividad.findViewById(id)).getText().toString();
	}

	/** Taps a button of the dialog on screen. */
	static void dialogo(int boton) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(boton).performClick();
		// Runs the main looper so that whatever the click posted there finishes before the next
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	/** The menu key in a game opens its options. */
	static ActividadOpcionesJuego opciones(ActividadSlide slide) {
		// Only the down event is sent; abrir then checks that it started ActividadOpcionesJuego.
		slide.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return abrir(slide, ActividadOpcionesJuego.class);
	}
}
