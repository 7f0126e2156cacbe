/*
 * Resolves the MAIN/LAUNCHER intent for this package through the package manager and asserts that
 * it names ActividadMenu. It then builds that activity with the same intent and checks each menu
 * button's label and visibility.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's start: the launcher intent opens the main menu with its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	@SuppressWarnings("unchecked")
	public void elLanzadorAbreElMenuConSusBotones() throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(lanzador, 0);
		assertEquals(ActividadMenu.class.getName(), info.activityInfo.name);

		// Built from the resolved class name rather than ActividadMenu.class, so the activity
		// started is the one the manifest chose; hence the unchecked cast.
		Activity menu = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), lanzador).setup().get();

		// ids and textos are parallel arrays: index i pairs a button with its expected label, so
		// both must change together.
		int[] ids = { R.id.jugar, R.id.puntuaciones, R.id.logros, R.id.preferencias, R.id.mas_juegos, R.id.acerca, R.id.compartir, R.id.salir };
		String[] textos = { "Jugar", "Puntuaciones", "Logros", "Preferencias", "Más juegos", "Acerca de", "Compartir", "Salir" };
		for (int i = 0; i < ids.length; i++) {
			Button boton = (Button) menu.findViewById(ids[i]);
			assertEquals(textos[i], boton.getText().toString());
			assertEquals(View.VISIBLE, boton.getVisibility());
		}
		// Puntuar waits for ten games.
		assertEquals(View.GONE, menu.findViewById(R.id.puntuar).getVisibility());
	}
}
