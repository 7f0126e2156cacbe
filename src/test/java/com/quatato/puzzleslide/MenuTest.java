/*
 * Ad settings arrive as JVM system properties with the appbrain. prefix; ajustes sets them and
 * they are cleared after every test, so cases do not leak into later tests. Counters and flags
 * live in the default shared preferences, which the tests read and write across fresh menu
 * instances. Native graphics mode makes bitmaps hold real pixels, which the downloaded-image check
 * relies on.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The main menu and what it opens: the exit flow with the in-house ad, rating, sharing and
 * instructions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	/**
	 * Every key that ajustes may set; sinAjustes clears exactly these, so a new key used in a test
	 * must be added here or it stays set for later tests.
	 */
	private static final String[] AJUSTES = { "mostrar_anuncio", "id_anuncio", "frecuencia_anuncio", "paquete_anuncio",
			"titulo_anuncio_es", "texto_anuncio_es", "imagen_anuncio" };

	/** AppBrain's settings on this machine. */
	private static void ajustes(String... claveValor) {
		// Arguments come as key, value pairs: ajustes("a", "1", "b", "2") sets appbrain.a to 1 and
		// appbrain.b to 2; an odd count throws on the missing value.
		for (int i = 0; i < claveValor.length; i += 2) {
			System.setProperty("appbrain." + claveValor[i], claveValor[i + 1]);
		}
	}

	@After
	public void sinAjustes() {
		for (String clave : AJUSTES) {
			System.clearProperty("appbrain." + clave);
		}
	}

	private static ActividadMenu menu() {
		// Each call builds a new menu, which counts as a new session for both num_sesiones and the
		// ad frequency.
		return Robolectric.buildActivity(ActividadMenu.class).setup().get();
	}

	@Test
	public void elMenuEntraDeslizandoCuentaSesionesYPideConsentimientoUnaVez() {
		// Only create runs at first, so the buttons' entry animations can be checked before start
		// and resume.
		ActivityController<ActividadMenu> controlador = Robolectric.buildActivity(ActividadMenu.class).create();
		ActividadMenu menu = controlador.get();
		for (int boton : new int[] { R.id.jugar, R.id.puntuaciones, R.id.preferencias, R.id.logros, R.id.mas_juegos }) {
			assertTrue(menu.findViewById(boton).getAnimation() instanceof TranslateAnimation);
		}
		controlador.start().postCreate(null).resume().visible();
		// The rest of the lifecycle shows the privacy dialog on a first run and raises
		// num_sesiones from unset to 1.
		assertEquals("Privacidad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, Jugador.preferencia("num_sesiones"));

		// reset forgets the earlier dialog, so the null check below sees only dialogs from the
		// second menu.
		ShadowAlertDialog.reset();
		// 10 games played makes puntuar visible on the next menu built.
		Jugador.preferencia("num_partidas_jugadas", 10);
		menu = menu();
		// The second menu shows no consent dialog, because the first run already asked.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, Jugador.preferencia("num_sesiones"));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.puntuar).getVisibility());
	}

	@Test
	public void salirPreguntaYMuestraElAnuncioPropioCadaTantasSesiones() {
		// Frequency 2 with id a7: session 1 shows no ad, session 2 shows it, and session 4 would
		// be due again.
		ajustes("mostrar_anuncio", "Si", "id_anuncio", "a7", "frecuencia_anuncio", "2",
				"titulo_anuncio_es", "Otro juego", "texto_anuncio_es", "Pruébelo");
		// primera_ejecucion false skips the privacy dialog, so the latest dialog is the exit
		// question.
		Jugador.preferencia("primera_ejecucion", false);
		ActividadMenu menu = menu();
		menu.findViewById(R.id.salir).performClick();
		// BUTTON_NEGATIVE dismisses the exit question without leaving; BUTTON_NEUTRAL is the one
		// that exits.
		Jugador.dialogo(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.salir).performClick();
		Jugador.dialogo(DialogInterface.BUTTON_NEUTRAL);
		// The first session shows no ad.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());

		menu = menu();
		// Back goes through the same exit question as the salir button.
		menu.onBackPressed();
		Jugador.dialogo(DialogInterface.BUTTON_NEUTRAL);
		// With an ad due, confirming does not finish yet; the menu waits for the ad's result.
		assertFalse(menu.isFinishing());
		ActividadAnuncio anuncio = Jugador.abrir(menu, ActividadAnuncio.class);
		assertEquals("Otro juego", Jugador.texto(anuncio, R.id.titulo_anuncio));
		assertEquals("Pruébelo", Jugador.texto(anuncio, R.id.texto_anuncio));
		((CheckBox) anuncio.findViewById(R.id.chkNoVolverAMostrar)).setChecked(true);
		// The box is ticked before no_descargar, so the refusal is stored for this ad id.
		anuncio.findViewById(R.id.no_descargar).performClick();
		// Feeding the ad's result back is what finishes the menu.
		Jugador.devolver(menu, anuncio);
		assertTrue(menu.isFinishing());

		// Refused for good: the fourth session closes at once.
		menu();
		// The menu built just above only counts as session 3, so this one is session 4, due an ad
		// by frequency but blocked by the refusal.
		menu = menu();
		menu.onBackPressed();
		Jugador.dialogo(DialogInterface.BUTTON_NEUTRAL);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void descargarMarcaElAnuncioYAbreSuFichaConLaImagenDescargada() throws Exception {
		// The ad's image, served from this machine.
		Bitmap png = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// A solid colour, so the pixel read later from the downloaded image must match it exactly.
		png.eraseColor(0xffff9100);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// Port 0 picks a free port; the ad image URL is built from the port actually bound.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		servidor.createContext("/anuncio.png", intercambio -> {
			// As bytes: the JVM under Robolectric would hand an image/png body to its own image
			// decoder, where Android hands over the stream.
			intercambio.getResponseHeaders().add("Content-Type", "application/octet-stream");
			intercambio.sendResponseHeaders(200, bytes.size());
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(bytes.toByteArray());
			}
		});
		servidor.start();
		try {
			// Frequency 1 makes the ad due on the first session; paquete_anuncio becomes the id in
			// the store link checked below.
			ajustes("mostrar_anuncio", "si", "id_anuncio", "b2", "frecuencia_anuncio", "1", "paquete_anuncio", "com.ejemplo.juego",
					"imagen_anuncio", "http://localhost:" + servidor.getAddress().getPort() + "/anuncio.png");
			ActividadMenu menu = menu();
			menu.onBackPressed();
			Jugador.dialogo(DialogInterface.BUTTON_NEUTRAL);
			ActividadAnuncio anuncio = Jugador.abrir(menu, ActividadAnuncio.class);
			ImageView imagen = (ImageView) anuncio.findViewById(R.id.imagen_anuncio);
			// The image arrives asynchronously, so the loop polls up to 100 times at 50 ms, about
			// five seconds, and runs the main looper each time to deliver it.
			for (int espera = 0; espera < 100 && imagen.getVisibility() != View.VISIBLE; espera++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(View.VISIBLE, imagen.getVisibility());
			// Pixel (5, 5) lies inside the 40 by 20 image, so it carries the served colour if the
			// bytes were decoded as sent.
			assertEquals(0xffff9100, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getPixel(5, 5));

			anuncio.findViewById(R.id.descargar).performClick();
			assertEquals("market://details?id=com.ejemplo.juego", shadowOf(anuncio).getNextStartedActivity().getDataString());
			// The mark's key is anuncio_descargado_ followed by the ad id, here b2; this mark is
			// what keeps the ad hidden next time.
			assertTrue(PreferenceManager.getDefaultSharedPreferences(anuncio).getBoolean("anuncio_descargado_b2", false));
			Jugador.devolver(menu, anuncio);
			assertTrue(menu.isFinishing());

			// Downloaded: not shown again.
			menu = menu();
			menu.onBackPressed();
			Jugador.dialogo(DialogInterface.BUTTON_NEUTRAL);
			assertNull(shadowOf(menu).getNextStartedActivity());
		} finally {
			// stop(0) closes the server at once, even when an assertion failed.
			servidor.stop(0);
		}
	}

	@Test
	public void elAnuncioPropioPideEstarActivadoConIdYSinMarcas() {
		// Rows show that mostrar_anuncio is matched regardless of case, that an empty id blocks
		// the ad, that frequency 3 is not due on session 1, and that only marks carrying this ad's
		// own id block it.
		String[][] casos = {
				// mostrar_anuncio, id_anuncio, frecuencia_anuncio, marca guardada: ¿se muestra?
				{ "SI", "c1", "1", "", "si" },
				{ "no", "c1", "1", "", "no" },
				{ "si", "", "1", "", "no" },
				{ "si", "c1", "3", "", "no" },
				{ "si", "c1", "1", "anuncio_descargado_c1", "no" },
				{ "si", "c1", "1", "anuncio_no_volver_a_mostrar_c1", "no" },
				{ "si", "c1", "1", "anuncio_no_volver_a_mostrar_c0", "si" } };
		for (String[] caso : casos) {
			ajustes("mostrar_anuncio", caso[0], "id_anuncio", caso[1], "frecuencia_anuncio", caso[2]);
			// Clearing also resets num_sesiones, so every case runs as session 1; confirmar_salir
			// false lets back exit without a dialog.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
					.putBoolean("primera_ejecucion", false).putBoolean("confirmar_salir", false).putBoolean(caso[3], true).commit();
			ActividadMenu menu = menu();
			menu.onBackPressed();
			Intent abierta = shadowOf(menu).getNextStartedActivity();
			// The joined row is the failure message, so a failing case names itself.
			assertEquals(String.join(",", caso), caso[4].equals("si"), abierta != null);
			// Exactly one outcome holds: either the ad opens and the menu waits, or there is no ad
			// and the menu finishes.
			assertEquals(caso[4].equals("no"), menu.isFinishing());
		}
	}

	@Test
	public void puntuarMarcaElJuegoComoPuntuadoYAbreLaTienda() {
		// 12 games is past the threshold of 10, so puntuar is visible.
		Jugador.preferencia("num_partidas_jugadas", 12);
		ActividadMenu menu = menu();
		menu.findViewById(R.id.puntuar).performClick();
		ActividadPuntuar puntuar = Jugador.abrir(menu, ActividadPuntuar.class);
		// Opened from the menu, the prompt hides its don't-ask-again box; opened after a game, at
		// 15 below, it shows it.
		assertEquals(View.GONE, puntuar.findViewById(R.id.chkNoVolverAMostrar).getVisibility());
		puntuar.findViewById(R.id.puntuar).performClick();
		assertEquals("market://details?id=com.quatato.puzzleslide", shadowOf(puntuar).getNextStartedActivity().getDataString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(puntuar).getBoolean("puntuar_ya_puntuado", false));
		assertTrue(puntuar.isFinishing());
	}

	@Test
	public void trasUnaPartidaSePidePuntuarCadaCincoHastaQueSeRechace() {
		// At 10, 15, 20... games, unless rated or refused for good.
		int[] partidas = { 9, 10, 12, 15, 20 };
		// Pairs with partidas: 9 is below ten and 12 is not a multiple of five, so neither asks.
		boolean[] pide = { false, true, false, true, true };
		for (int i = 0; i < partidas.length; i++) {
			Jugador.preferencia("num_partidas_jugadas", partidas[i]);
			ActividadGanarPerder ganar = Robolectric.buildActivity(ActividadGanarPerder.class).setup().get();
			ganar.onBackPressed();
			// 3 is the result code ActividadGanarPerder sets when it is left with back.
			assertEquals(3, shadowOf(ganar).getResultCode());
			Intent pedido = shadowOf(ganar).getNextStartedActivity();
			assertEquals(pide[i], pedido != null);
			// At 15 the prompt is declined without ticking the box, so later counts still ask, as
			// the 20 entry confirms.
			if (partidas[i] == 15) {
				ActividadPuntuar puntuar = Robolectric.buildActivity(ActividadPuntuar.class, pedido).setup().get();
				assertEquals(View.VISIBLE, puntuar.findViewById(R.id.chkNoVolverAMostrar).getVisibility());
				puntuar.findViewById(R.id.no_puntuar).performClick();
				assertTrue(puntuar.isFinishing());
			}
		}
		// num_partidas_jugadas is still 20 from the loop, so leaving through menu asks again; this
		// time the box is ticked.
		ActividadGanarPerder ganar = Robolectric.buildActivity(ActividadGanarPerder.class).setup().get();
		ganar.findViewById(R.id.menu).performClick();
		ActividadPuntuar puntuar = Jugador.abrir(ganar, ActividadPuntuar.class);
		((CheckBox) puntuar.findViewById(R.id.chkNoVolverAMostrar)).setChecked(true);
		puntuar.findViewById(R.id.no_puntuar).performClick();
		ganar = Robolectric.buildActivity(ActividadGanarPerder.class).setup().get();
		// repetir would ask at 20 too, but the stored refusal now blocks it.
		ganar.findViewById(R.id.repetir).performClick();
		assertNull(shadowOf(ganar).getNextStartedActivity());

		// Clears the refusal but marks the game as rated, to show that having rated alone also
		// stops the prompt.
		Jugador.preferencia("puntuar_no_volver_a_mostrar", false);
		Jugador.preferencia("puntuar_ya_puntuado", true);
		ganar = Robolectric.buildActivity(ActividadGanarPerder.class).setup().get();
		ganar.findViewById(R.id.siguiente).performClick();
		assertNull(shadowOf(ganar).getNextStartedActivity());
	}

	@Test
	public void compartirOfreceElEnlaceALaTienda() {
		ActividadMenu menu = menu();
		menu.findViewById(R.id.compartir).performClick();
		Intent selector = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		// The share text embeds the store page URL for this package.
		assertEquals("Te recomiendo este juego de puzzles deslizantes: https://play.google.com/store/apps/details?id=com.quatato.puzzleslide", enviar.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void acercaDeMuestraLaVersionDelManifiestoYVolverCierra() {
		ActividadMenu menu = menu();
		menu.findViewById(R.id.acerca).performClick();
		ActividadInstrucciones instrucciones = Jugador.abrir(menu, ActividadInstrucciones.class);
		// The version text comes from the manifest's versionName.
		assertEquals("Versión 1.0", Jugador.texto(instrucciones, R.id.version));
		instrucciones.findViewById(R.id.volver).performClick();
		assertTrue(instrucciones.isFinishing());
	}
}
