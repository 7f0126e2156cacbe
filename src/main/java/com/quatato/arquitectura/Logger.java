package com.quatato.arquitectura;

import android.util.Log;

public final class Logger {
	
	/**
	 * Private and never set in this class, so log writes nothing while this stays false.
	 */
	private static boolean enabled = false;

	/**
	 * Si está habilitado, escribe una cadena tipo log en la consola.
	 * 
	 * @param etiqueta Etiqueta que define el mensaje: inicio/fin/error/aviso/etc...
	 * @param mensaje Texto del mensaje.
	 */
	public static void log(String etiqueta, String mensaje) {
		if (enabled) {
            Log.v(etiqueta, mensaje);
        }
	}
}
