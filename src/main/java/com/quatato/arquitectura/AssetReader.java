package com.quatato.arquitectura;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Operaciones de lectura de datos sobre el interfaz a assets.
 * 
 *
 */
public final class AssetReader {

	/**
	 * Lee un fichero de assets y lo devuelve como cadena.
	 * 
	 * @param assets
	 *            Instancia de assets.
	 * @param fileName
	 *            Fichero a leer.
	 * @return Texto del fichero o null si se produce error.
	 */
	public static String readAsset(AssetManager assets, String fileName) {
		// Stays null when opening or reading throws an IOException, and callers get null in that
		// case.
		String res = null;

		try {
			InputStream stream = assets.open(fileName);
			// The buffer is sized from available() and filled by a single read(). new String
			// decodes it with the platform default charset.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			res = new String(buffer);
		} catch (IOException e) {
			Log.v("BRAUTAG", "Exception al leer el fichero: " + fileName + " > "
					+ e.getMessage());
			Log.v("BRAUTAGEX", "Exception al leer el fichero: " + fileName + " e "
					+ e.getMessage() + " TRAZA: "
					+ DebugOverlay.formatStackTrace(e.getStackTrace()));
		}

		return res;
	}
}
