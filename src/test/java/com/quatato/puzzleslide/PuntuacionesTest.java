/*
 * Each test seeds the scores database through PuntuacionesDbHelper, opens a screen by clicking its
 * main-menu button, and then checks what that screen builds: grouped score lists, achievement rows
 * or preference dialogs. The list checks inflate group and child views straight from the adapters,
 * so every row is seen whatever is on screen. The counting queries behind the achievements are
 * also checked directly on the helper, with data chosen so that each query's de-duplication shows
 * in its number.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Scores, achievements and preferences, opened from the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PuntuacionesTest {

	/**
	 * Opens a new helper on the application context on every call; the tests rely on rows written
	 * through one helper being read by another and by the screens.
	 */
	private static PuntuacionesDbHelper base() {
		return new PuntuacionesDbHelper(RuntimeEnvironment.getApplication());
	}

	/** A level game: world, level, timed, difficulty, points, stars. */
	private static long nivel(int mundo, int nivel, boolean contrarreloj, int dificultad, int puntos, int estrellas) {
		// Board size 3 x 3, the values 60 and 30 and the timestamp are fixed; the 60 later shows
		// up in the score list as 1:00.
		return base().insertPuntuacion(mundo, nivel, contrarreloj, 3, 3, dificultad, puntos, 60, 30, estrellas, "2026-12-01 10:00:00");
	}

	/** A free (Tu foto) game: width, height, difficulty, points. */
	private static long libre(int ancho, int alto, int dificultad, int puntos) {
		// World and level are -1 and stars are fixed at 3, so these rows test that free games stay
		// out of the level queries even though they carry stars.
		return base().insertPuntuacion(-1, -1, false, ancho, alto, dificultad, puntos, 60, 30, 3, "2026-12-01 10:00:00");
	}

	/**
	 * Sets up the menu fully so its buttons are wired, clicks one, and hands the menu to
	 * Jugador.abrir to get the screen of the class the click led to.
	 */
	private static <T extends android.app.Activity> T desdeElMenu(int boton, Class<T> clase) {
		ActividadMenu menu = Robolectric.buildActivity(ActividadMenu.class).setup().get();
		menu.findViewById(boton).performClick();
		return Jugador.abrir(menu, clase);
	}

	/**
	 * Inflates a child row with no convertView, so every call builds a fresh view; child 0 of each
	 * group is the header row, and scores start at child 1.
	 */
	private static String caja(ExpandableListView lista, int grupo, int hijo, int id) {
		View fila = lista.getExpandableListAdapter().getChildView(grupo, hijo, false, null, lista);
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	private static String cabecera(ExpandableListView lista, int grupo) {
		View fila = lista.getExpandableListAdapter().getGroupView(grupo, false, null, lista);
		return ((TextView) fila.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void cadaPestanaAgrupaSusPuntuacionesConLaMejorPrimero() {
		// Two level 1-1 games with the better one inserted later, so rank 1 going to 4000 shows
		// sorting by points rather than by insertion order.
		nivel(1, 1, false, -1, 3000, 2);
		nivel(2, 1, false, -1, 3500, 2);
		nivel(1, 1, false, -1, 4000, 3);
		nivel(1, 2, false, -1, 2000, 1);
		libre(4, 4, 0, 5000);
		libre(3, 3, 1, 4500);
		ActividadPuntuaciones puntuaciones = desdeElMenu(R.id.puntuaciones, ActividadPuntuaciones.class);
		assertEquals(3, puntuaciones.getTabWidget().getTabCount());
		assertEquals(0, puntuaciones.getTabHost().getCurrentTab());

		ExpandableListView clasico = (ExpandableListView) puntuaciones.findViewById(R.id.expandable_modo_clasico);
		ExpandableListAdapter grupos = clasico.getExpandableListAdapter();
		// Groups come ordered by world and then level, whatever the insertion order: world 2 was
		// inserted second but lists last.
		assertEquals(3, grupos.getGroupCount());
		assertEquals("Mundo 1 - Nivel 1", cabecera(clasico, 0));
		assertEquals("Mundo 1 - Nivel 2", cabecera(clasico, 1));
		assertEquals("Mundo 2 - Nivel 1", cabecera(clasico, 2));
		// A header row, then the scores best first, ranked within the group.
		assertEquals(3, grupos.getChildrenCount(0));
		View titulos = grupos.getChildView(0, 0, false, null, clasico);
		assertEquals(View.VISIBLE, titulos.findViewById(R.id.posicion).getVisibility());
		assertEquals(View.GONE, titulos.findViewById(R.id.caja1).getVisibility());
		assertEquals("Puntos", caja(clasico, 0, 0, R.id.caja3));
		assertEquals("1", caja(clasico, 0, 1, R.id.caja1));
		assertEquals("4000", caja(clasico, 0, 1, R.id.caja3));
		assertEquals("2", caja(clasico, 0, 2, R.id.caja1));
		assertEquals("3000", caja(clasico, 0, 2, R.id.caja3));
		assertEquals("1", caja(clasico, 1, 1, R.id.caja1));
		assertEquals("1:00", caja(clasico, 1, 1, R.id.caja4));
		assertEquals(View.GONE, puntuaciones.findViewById(R.id.sinpuntuaciones_modo_clasico).getVisibility());
		// Opened from the menu, no row is marked.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) grupos.getChildView(0, 1, false, null, clasico).getBackground()).getColor());

		// No timed rows were inserted, so that tab hides its list and shows its empty message
		// instead.
		assertEquals(View.VISIBLE, puntuaciones.findViewById(R.id.sinpuntuaciones_contrarreloj).getVisibility());
		assertEquals(View.GONE, puntuaciones.findViewById(R.id.expandable_contrarreloj).getVisibility());

		ExpandableListView tuFoto = (ExpandableListView) puntuaciones.findViewById(R.id.expandable_tu_foto);
		assertEquals(2, tuFoto.getExpandableListAdapter().getGroupCount());
		// 3 X 3 lists before 4 X 4 although it was inserted later; the difficulty names come from
		// difficulties 1 and 0.
		assertEquals("3 X 3 - Avanzado", cabecera(tuFoto, 0));
		assertEquals("4 X 4 - Fácil", cabecera(tuFoto, 1));
		assertEquals("5000", caja(tuFoto, 1, 1, R.id.caja3));
	}

	@Test
	public void cadaLogroCuentaSuConsultaContraSusMetas() {
		// Points add up to 30,000: five 4000-point three-star levels, five 1000-point free games
		// and two 2500-point replays of level 1-1, which bring that level's game count to three.
		for (int n = 1; n <= 5; n++) {
			nivel(1, n, false, -1, 4000, 3);
			libre(3, 3, 1, 1000);
		}
		nivel(1, 1, false, -1, 2500, 1);
		nivel(1, 1, false, -1, 2500, 1);
		ActividadLogros logros = desdeElMenu(R.id.logros, ActividadLogros.class);
		ViewGroup tabla = (ViewGroup) logros.findViewById(R.id.tabla);
		assertEquals(6, tabla.getChildCount());

		// Row by row: the goal texts of bronze and silver, from 30,000 points in all.
		String[][] esperado = {
				{ "¡Conseguido!", "30,000/100,000" },
				{ "¡Conseguido!", "3/10" },
				{ "¡Conseguido!", "5/20" },
				{ "¡Conseguido!", "5/20" },
				{ "0/40", "0/40" },
				{ "¡Conseguido!", "0/10" } };
		// Row 5 reached no goal, so its first cell expects a negro drawable where the others
		// expect bronze.
		int[] bronce = { R.drawable.logro1_bronce, R.drawable.logro2_bronce, R.drawable.logro3_bronce, R.drawable.logro4_bronce, R.drawable.logro5_negro, R.drawable.logro6_bronce };
		for (int logro = 0; logro < 6; logro++) {
			for (int nivel = 0; nivel < 2; nivel++) {
				// Each table row holds a bronze and a silver cell; in a cell, child 0 is the icon
				// button, child 1 the progress bar and child 2 the text.
				ViewGroup celda = (ViewGroup) ((ViewGroup) tabla.getChildAt(logro)).getChildAt(nivel);
				assertEquals(esperado[logro][nivel], ((TextView) celda.getChildAt(2)).getText().toString());
			}
			ViewGroup celda = (ViewGroup) ((ViewGroup) tabla.getChildAt(logro)).getChildAt(0);
			assertEquals(bronce[logro], shadowOf(((ImageButton) celda.getChildAt(0)).getDrawable()).getCreatedFromResId());
		}
		ProgressBar plata = (ProgressBar) ((ViewGroup) ((ViewGroup) tabla.getChildAt(0)).getChildAt(1)).getChildAt(1);
		assertEquals(100000, plata.getMax());
		assertEquals(30000, plata.getProgress());

		((ViewGroup) ((ViewGroup) tabla.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		// Tapping the bronze icon toasts its title and the bronze goal, 20,000, which the row
		// itself only shows as ¡Conseguido!.
		assertEquals("Puntos - Bronce\n\nSume 20,000 puntos entre todas sus partidas.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lasConsultasDeLosLogrosCuentanCadaCosaUnaVez() {
		// Seven level games and four free ones at 100 points each make the 1100 total; the free
		// games carry 3 stars but never count as levels.
		nivel(1, 1, false, -1, 100, 1);
		nivel(1, 1, false, -1, 100, 2);
		for (int i = 0; i < 3; i++) {
			nivel(1, 1, true, 1, 100, 3);
		}
		nivel(1, 2, true, 1, 100, 1);
		nivel(2, 1, true, 0, 100, 1);
		libre(4, 4, 1, 100);
		libre(5, 5, 2, 100);
		libre(4, 4, 0, 100);
		libre(3, 3, 3, 100);
		PuntuacionesDbHelper base = base();
		assertEquals(1100, base.sumaPuntos());
		// Most games on one level of one mode: timed 1-1, three times; free games are not levels.
		assertEquals(3, base.contarPartidasTop());
		// Levels of each mode with a score of at least that many stars.
		assertEquals(2, base.contarCombinacionesEstrellas(2));
		// Best stars per mode and level: classic 1-1 two, timed 1-1 three, timed 1-2 and 2-1 one
		// each; so 2 stars gives two, 3 gives one and 1 gives all four.
		assertEquals(1, base.contarCombinacionesEstrellas(3));
		assertEquals(4, base.contarCombinacionesEstrellas(1));
		// Timed levels played at a difficulty.
		assertEquals(2, base.contarContrarreloj(1));
		// Difficulty 1 counts levels 1-1 and 1-2 once each, though 1-1 was played three times;
		// difficulty 0 holds only 2-1.
		assertEquals(1, base.contarContrarreloj(0));
		assertEquals(0, base.contarContrarreloj(3));
		// Free games above the easiest difficulty, at least that wide.
		assertEquals(2, base.contarPartidasLibres(4));
		// Width 4 keeps the 4 X 4 and 5 X 5 games at difficulties 1 and 2 but drops the 4 X 4 at
		// difficulty 0; width 3 adds the 3 X 3 at difficulty 3.
		assertEquals(3, base.contarPartidasLibres(3));
	}

	/**
	 * Finds the list row whose item is the very Preference object for the key and clicks it; a key
	 * with no row clicks nothing. Idling the main looper afterwards lets the click's posted work,
	 * such as showing a dialog or storing a value, finish before the test reads it.
	 */
	private static void tocar(ActividadPreferencias preferencias, String clave) {
		ListView lista = preferencias.getListView();
		ListAdapter adaptador = lista.getAdapter();
		Preference preferencia = preferencias.findPreference(clave);
		for (int i = 0; i < adaptador.getCount(); i++) {
			if (adaptador.getItem(i) == preferencia) {
				lista.performItemClick(adaptador.getView(i, null, lista), i, i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void cadaPreferenciaSeMuestraYCambiaConElSelectorDeColor() {
		ActividadPreferencias preferencias = desdeElMenu(R.id.preferencias, ActividadPreferencias.class);
		android.content.SharedPreferences valores = PreferenceManager.getDefaultSharedPreferences(preferencias);

		tocar(preferencias, "color_numeros");
		AlertDialog colores = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter adaptador = colores.getListView().getAdapter();
		assertTrue(adaptador instanceof ColorPickerAdapter);
		assertEquals(6, adaptador.getCount());
		View azul = adaptador.getView(0, null, colores.getListView());
		View rojo = adaptador.getView(1, null, colores.getListView());
		assertEquals(0xff0000ff, ((ColorDrawable) azul.findViewById(R.id.imagen).getBackground()).getColor());
		// Every swatch, white and black included, stands in a grey frame on the white list.
		View blanco = adaptador.getView(4, null, colores.getListView());
		assertEquals(0xffffffff, ((ColorDrawable) blanco.findViewById(R.id.imagen).getBackground()).getColor());
		assertEquals(0xff808080, ((ColorDrawable) ((View) blanco.findViewById(R.id.imagen).getParent()).getBackground()).getColor());
		assertTrue(((RadioButton) azul.findViewById(R.id.radiobutton)).isChecked());
		assertFalse(((RadioButton) rojo.findViewById(R.id.radiobutton)).isChecked());
		// Picking a swatch saves it as a lowercase hex string without alpha and dismisses the
		// dialog once the looper runs.
		rojo.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(colores.isShowing());
		assertEquals("#ff0000", valores.getString("color_numeros", ""));

		tocar(preferencias, "tamano_numeros");
		AlertDialog tamanos = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the size list stores the string 24; sizes are kept as strings, not numbers.
		tamanos.getListView().performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		assertEquals("24", valores.getString("tamano_numeros", ""));

		String[] casillas = { "sonido_activado", "confirmar_salir", "efecto3d", "mostrar_numeros", "mostrar_informacion_depuracion", "desordenar_uno" };
		boolean[] porDefecto = { true, true, true, true, false, false };
		for (int i = 0; i < casillas.length; i++) {
			// Reading with the opposite of the default as fallback passes only if the key is
			// already stored with its default; one tap then flips it.
			assertEquals(porDefecto[i], valores.getBoolean(casillas[i], !porDefecto[i]));
			tocar(preferencias, casillas[i]);
			assertEquals(!porDefecto[i], valores.getBoolean(casillas[i], porDefecto[i]));
		}
	}
}
