/*
 * Drives own-photo mode from the Jugar menu with real pixels: native graphics mode makes bitmaps
 * and drawing work, and a Galeria provider under the media authority supplies solid-colour photos.
 * The camera feature is switched on before each test, since the Tu foto button is only enabled
 * with it. Each test reads colours from the preview ImageView, the solved-image screen or a
 * rendered game frame, and follows screen changes through Jugador, passing the menu kept in jugar.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Own-photo mode: the photo from the camera, the gallery or at random, turned and played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TuFotoTest {
	/**
	 * Opaque ARGB colours, one per band or photo, so any sampled pixel tells which part of the
	 * photo it came from.
	 */
	private static final int ROJO = 0xffff0000, VERDE = 0xff00ff00, AZUL = 0xff0000ff, AMARILLO = 0xffffff00;
	private Galeria galeria;
	/**
	 * Set by tuFoto; later steps return the Tu foto result to this menu and open the game from it.
	 */
	private ActividadMenuJugar jugar;

	@Before
	public void dispositivo() {
		galeria = Robolectric.setupContentProvider(Galeria.class, "media");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/** Jugar, then Tu foto. */
	private ActividadModoTuFoto tuFoto() {
		jugar = Robolectric.buildActivity(ActividadMenuJugar.class).setup().get();
		assertTrue(jugar.findViewById(R.id.tu_foto).isEnabled());
		jugar.findViewById(R.id.tu_foto).performClick();
		return Jugador.abrir(jugar, ActividadModoTuFoto.class);
	}

	private static Bitmap vista(Activity actividad) {
		return ((BitmapDrawable) ((ImageView) actividad.findViewById(R.id.foto)).getDrawable()).getBitmap();
	}

	/**
	 * Samples a pixel two in from the top-left corner, inside the first band of the photo.
	 */
	private static int esquina(Bitmap imagen) {
		return imagen.getPixel(2, 2);
	}

	@Test
	public void abreConUnaFotoAlAzarYCambiarCargaOtra() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		assertFalse(Robolectric.buildActivity(ActividadMenuJugar.class).setup().get().findViewById(R.id.tu_foto).isEnabled());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

		ActividadModoTuFoto foto = tuFoto();
		// With no photo in the gallery the preview is empty, and starting only shows a toast while
		// the screen stays open.
		assertNull(((ImageView) foto.findViewById(R.id.foto)).getDrawable());
		foto.findViewById(R.id.comenzar).performClick();
		assertEquals("Elija una foto antes de comenzar", ShadowToast.getTextOfLatestToast());
		assertFalse(foto.isFinishing());

		// Opening Tu foto with one photo in the gallery shows it straight away.
		galeria.foto(200, 200, ROJO);
		foto = tuFoto();
		assertEquals(ROJO, esquina(vista(foto)));
		galeria.foto(200, 200, AZUL);
		// The loop keeps clicking while red is still shown, at most 100 times, so it does not
		// depend on which photo one click picks.
		for (int intento = 0; intento < 100 && esquina(vista(foto)) == ROJO; intento++) {
			foto.findViewById(R.id.cambiar).performClick();
		}
		assertEquals(AZUL, esquina(vista(foto)));
		foto.findViewById(R.id.azar).performClick();
		// Azar only needs to load some photo; any colour other than 0 passes.
		assertNotEquals(0, esquina(vista(foto)));
	}

	@Test
	public void camaraHaceUnaFotoYGaleriaEligeUna() throws Exception {
		Uri enGaleria = galeria.foto(200, 200, VERDE);
		ActividadModoTuFoto foto = tuFoto();

		foto.findViewById(R.id.camara).performClick();
		// The camera intent names its output file in the output extra; the test paints yellow
		// there and returns a result with no data, so the photo must be read from that file.
		Intent camara = shadowOf(foto).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		Galeria.pintar(galeria.archivo((Uri) camara.getParcelableExtra("output")), 200, 200, AMARILLO);
		shadowOf(foto).receiveResult(camara, Activity.RESULT_OK, null);
		assertEquals(AMARILLO, esquina(vista(foto)));

		foto.findViewById(R.id.galeria).performClick();
		Intent elegir = shadowOf(foto).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, elegir.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, elegir.getData());
		// The gallery result carries the picked photo's Uri as its data.
		shadowOf(foto).receiveResult(elegir, Activity.RESULT_OK, new Intent().setData(enGaleria));
		assertEquals(VERDE, esquina(vista(foto)));

		// A camera photo that never reaches its file leaves the green one shown and ready to turn.
		foto.findViewById(R.id.camara).performClick();
		// This time nothing is written to the output file before the result arrives.
		shadowOf(foto).receiveResult(shadowOf(foto).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(VERDE, esquina(vista(foto)));
		foto.findViewById(R.id.rotar).performClick();
		// A solid green photo keeps green in the corner after any turn.
		assertEquals(VERDE, esquina(vista(foto)));
	}

	@Test
	public void comenzarJuegaLaFotoGiradaCortadaYDesordenada() throws Exception {
		// Red, green and blue bands from left to right: a quarter turn lays them top to bottom.
		galeria.foto(200, 200, ROJO, VERDE, AZUL);
		ActividadModoTuFoto foto = tuFoto();
		foto.findViewById(R.id.rotar).performClick();
		assertEquals(ROJO, esquina(vista(foto)));
		assertEquals(AZUL, vista(foto).getPixel(2, vista(foto).getHeight() - 3));
		((Spinner) foto.findViewById(R.id.tamano)).setSelection(1);
		((Spinner) foto.findViewById(R.id.dificultad)).setSelection(3);
		foto.findViewById(R.id.comenzar).performClick();
		Jugador.devolver(jugar, foto);
		ActividadSlide slide = Jugador.abrir(jugar, ActividadSlide.class);

		// Size 1 is "3 X 4": three rows of four.
		PuzzleBoard tablero = slide.game.board;
		assertEquals(4, tablero.width);
		assertEquals(3, tablero.height);
		// One turn is stored on the game as 90 degrees.
		assertEquals(90, slide.game.photoRotation);
		assertEquals(3, slide.game.difficulty);
		assertFalse(tablero.isSolved());
		Bitmap pantalla = Anfitrion.fotogramas(slide, 1).pantalla;
		for (int fila = 0; fila < 3; fila++) {
			for (int col = 0; col < 4; col++) {
				// Tiles are numbered in reading order of the solved image, so tile n belongs to
				// row n / 4 and must show that row's band: tiles 0 to 3 red, 4 to 7 green and 8 to
				// 11 blue.
				int ficha = tablero.getTile(col, fila);
				if (ficha != -1) {
					Rect celda = Jugador.celda(slide, col, fila);
					assertEquals(new int[] { ROJO, VERDE, AZUL }[ficha / 4], pantalla.getPixel(celda.centerX(), celda.centerY()));
				}
			}
		}

		// The spinners open on the last choice.
		foto = tuFoto();
		assertEquals(1, ((Spinner) foto.findViewById(R.id.tamano)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) foto.findViewById(R.id.dificultad)).getSelectedItemPosition());
	}

	@Test
	public void resolverGuardaUnaPartidaLibreYVerResueltoMuestraLaFotoGirada() throws Exception {
		Jugador.preferencia("desordenar_uno", true);
		// Three bands on a wide photo; turned twice, blue comes first.
		galeria.foto(300, 200, ROJO, VERDE, AZUL);
		ActividadModoTuFoto foto = tuFoto();
		foto.findViewById(R.id.rotar).performClick();
		foto.findViewById(R.id.rotar).performClick();
		((Spinner) foto.findViewById(R.id.dificultad)).setSelection(2);
		foto.findViewById(R.id.comenzar).performClick();
		Jugador.devolver(jugar, foto);
		ActividadSlide slide = Jugador.abrir(jugar, ActividadSlide.class);

		// The options screen shows the solved image as it will be played, then continuar returns
		// to the game.
		ActividadOpcionesJuego opciones = Jugador.opciones(slide);
		opciones.findViewById(R.id.ver_resuelto).performClick();
		ActividadVerImagen resuelto = Jugador.abrir(opciones, ActividadVerImagen.class);
		Bitmap imagen = ((BitmapDrawable) ((ImageView) resuelto.findViewById(R.id.imagen)).getDrawable()).getBitmap();
		assertEquals(AZUL, esquina(imagen));
		assertEquals(VERDE, imagen.getPixel(imagen.getWidth() - 3, 2));
		opciones.findViewById(R.id.continuar).performClick();
		Jugador.devolver(slide, opciones);
		Rect primera = Jugador.celda(slide, 0, 0);
		// With desordenar_uno on, the game frame's top-left cell shows blue as well.
		assertEquals(AZUL, Anfitrion.fotogramas(slide, 1).pantalla.getPixel(primera.centerX(), primera.centerY()));

		// 3 X 3 at 50 s: (4000 + 180 - 1 - 500) * 1.4 at Experto; "3 X 3;40;80" gives two stars.
		SystemClock.sleep(50 * 1000);
		Jugador.resolver(slide);
		// The formula gives 3679 x 1.4 = 5150.6, and the fraction is dropped.
		assertEquals(5150, slide.game.score);
		assertEquals(2, slide.game.stars);
		Jugador.pulsar(slide);
		ActividadGanarPerder ganar = Jugador.abrir(slide, ActividadGanarPerder.class);
		// This is the first free game of this size and difficulty, so it is both the current and
		// the best score.
		assertEquals("5150", Jugador.texto(ganar, R.id.actual_puntos));
		assertEquals("5150", Jugador.texto(ganar, R.id.mejor_puntos));
		// A free game has no next level, so siguiente is hidden.
		assertEquals(View.GONE, ganar.findViewById(R.id.siguiente).getVisibility());

		ganar.findViewById(R.id.puntuaciones).performClick();
		ActividadPuntuaciones puntuaciones = Jugador.abrir(ganar, ActividadPuntuaciones.class);
		// Opened from the win screen, the scores start on the Tu foto tab with this game's group
		// expanded; opened from the menu, tab 0 comes first.
		assertEquals(2, puntuaciones.getTabHost().getCurrentTab());
		ExpandableListView lista = (ExpandableListView) puntuaciones.findViewById(R.id.expandable_tu_foto);
		View grupo = lista.getExpandableListAdapter().getGroupView(0, true, null, lista);
		assertEquals("3 X 3 - Experto", ((TextView) grupo.findViewById(android.R.id.text1)).getText().toString());
		assertTrue(lista.isGroupExpanded(0));
		View fila = lista.getExpandableListAdapter().getChildView(0, 1, false, null, lista);
		assertEquals("5150", ((TextView) fila.findViewById(R.id.caja3)).getText().toString());
		assertEquals(View.GONE, puntuaciones.findViewById(R.id.sinpuntuaciones_tu_foto).getVisibility());
	}
}
