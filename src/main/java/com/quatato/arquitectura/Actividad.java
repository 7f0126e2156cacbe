package com.quatato.arquitectura;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up a full-screen window with a fixed orientation and keeps the screen size in pixels and in
 * dp.
 */
public class Actividad extends Activity {

	
	protected int screenWidth;
	protected int screenHeight;
	public float density;
	protected int densityDpi;
	
	protected float screenWidthDp;
	protected float screenHeightDp;

	/**
	 * Configura la pantalla con el layout proporcionado y la orientación según sea horizontal o vertical.
	 * 
	 * <p>Además, guarda información sobre el tamaño de la pantalla y su densidad.
	 * 
	 * @param layoutId ID del recurso del layout.
	 * @param orientation Orientación: horizontal o vertical.
	 */
	protected final void configureScreen(int layoutId, Orientation orientation) {
		// Quitamos la barra del título y ponemos la aplicación a pantalla completa.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature and fullscreen flags are set before setContentView below, because
		// requesting a window feature after the content is set throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Fijamos la orientación según lo solicitado.
		if (orientation == Orientation.Vertical) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Establecemos el layout.
		setContentView(layoutId);
		
		// Tomamos los datos de pantalla.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Ajustamos los datos según la orientación elegida.
		if (orientation == Orientation.Horizontal && screenWidth < screenHeight) {
			// The metrics can still reflect the old orientation before the request takes effect,
			// so width and height are swapped to match it; e.g. 1080x1920 read for Horizontal
			// becomes 1920x1080.
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		} else if (orientation == Orientation.Vertical
				&& screenWidth > screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		
		// dp = px / density; e.g. 1920 px at density 3.0 gives 640 dp.
		screenWidthDp = screenWidth / density;
		screenHeightDp =  screenHeight / density;
	}

}
