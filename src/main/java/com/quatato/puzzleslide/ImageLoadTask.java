/*
 * Downloads an image off the main thread and shows it in ActividadAnuncio's anuncioImage.
 * doInBackground takes the first parameter as a URL string and decodes it with loadDrawable.
 * onPostExecute then runs on the main thread, where touching the view is allowed.
 */
package com.quatato.puzzleslide;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quatato.arquitectura.DebugOverlay;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageLoadTask extends AsyncTask {

	final ActividadAnuncio activity;

	ImageLoadTask(ActividadAnuncio anuncio) {
		activity = anuncio;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadDrawable((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Drawable icon = (Drawable) result;
		// On any failure the result is null, and the view keeps its current image and visibility.
		if (icon != null) {
			activity.anuncioImage.setImageDrawable(icon);
			activity.anuncioImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only urls[0] is read. If getContent returns something other than an InputStream, the cast
	 * throws, and the general catch returns null.
	 */
	private static Drawable loadDrawable(String... urls) {
		Drawable icon;
		// The stream is closed once read, or when the download or decode fails.
		try (InputStream contenido = (InputStream) new URL(urls[0]).getContent()) {
			icon = Drawable.createFromStream(contenido, "src");
		} catch (MalformedURLException e) {
			Log.v("BRAUTAG", "e " + e.getMessage() + " TRAZA: " + e.getStackTrace());
			icon = null;
			Log.v("BRAUTAGEX", "e " + e.getMessage() + " TRAZA: " + DebugOverlay.formatStackTrace(e.getStackTrace()));
		} catch (Exception e) {
			Log.v("BRAUTAG", "e " + e.getMessage() + " TRAZA: " + e.getStackTrace());
			icon = null;
			Log.v("BRAUTAGEX", "e " + e.getMessage() + " TRAZA: " + DebugOverlay.formatStackTrace(e.getStackTrace()));
		}
		return icon;
	}

}
