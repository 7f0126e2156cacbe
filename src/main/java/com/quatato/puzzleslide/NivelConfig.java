/*
 * Reads one level's settings from the niveles.txt asset. The line at index nivel is split on ';',
 * and fields 1 to 7 give the image base name, columns, rows, difficulty, two star time thresholds
 * and the time limit. Field 0 is not read.
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.content.res.AssetManager;

import com.quatato.arquitectura.AssetReader;

public final class NivelConfig {
	String imagen;
	int columnas;
	int filas;
	int dificultad;
	int[] segundosEstrellas;
	int tiempoLimite;

	/*
	 * Leer configuración de fichero de niveles
	 */
	public NivelConfig(int mundo, int nivel, final AssetManager assets, final Context context) {
		String[] imageExtension = context.getResources().getStringArray(R.array.mundo_extension_imagenes);
		
		String contenido = AssetReader.readAsset(assets, "niveles.txt");
		String[] lineas = contenido.split("\n");
		// nivel is a 0-based line index, so a value past the last line throws an
		// ArrayIndexOutOfBoundsException.
		String linea = lineas[nivel];
		String[] campos = linea.split(";");
		// Worlds count from 1 because of the mundo - 1 index. For example, world 2 with the field
		// "gato" gives "mundo2_gato." followed by the second extension.
		imagen = "mundo" + mundo + "_" + campos[1].trim() + "." + imageExtension[mundo - 1];
		columnas = Integer.parseInt(campos[2].trim());
		filas = Integer.parseInt(campos[3].trim());
		dificultad = Integer.parseInt(campos[4].trim());
		segundosEstrellas = new int[2];
		segundosEstrellas[0] = Integer.parseInt(campos[5].trim());
		segundosEstrellas[1] = Integer.parseInt(campos[6].trim());
		tiempoLimite = Integer.parseInt(campos[7].trim());
	}
}
