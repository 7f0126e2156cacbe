package com.quatato.arquitectura;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Representa un sprite. Lo compone una hoja de imágenes que contiene los frames/fotogramas.
 * 
 *
 */
public final class SpriteSheet {

	// Imagen.
	public Bitmap bitmap;
	public int frameWidth;
	public int frameHeight;
	public int columns;
	private Rect[] frames;

	/**
	 * Crea el recurso tipo spritesheet.
	 * 
	 * @param bitmap
	 *            Imagen del spritesheet.
	 * @param frameWidth
	 *            Anchura del frame.
	 * @param frameHeight
	 *            Altura del frame.
	 * @param columns
	 *            Número de frames por fila.
	 * @param totalFrames
	 *            Número de frames total que contiene el spritesheet.
	 */
	public SpriteSheet(Bitmap bitmap, int frameWidth, int frameHeight,
			int columns, int totalFrames) {
		this.bitmap = bitmap;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = columns;

		frames = new Rect[totalFrames];

		// Frames are numbered row by row from the top left; e.g. with 4 columns and 32x32 frames,
		// frame 5 is at (32, 32). columns must be positive.
		for (int i = 0; i < totalFrames; i++) {
			int x = (i % columns) * frameWidth;
			int y = (i / columns) * frameHeight;
			frames[i] = new Rect(x, y, x + frameWidth, y + frameHeight);
		}
	}

	/**
	 * Obtiene la información de ubicación del fotograma/celda a partir del su
	 * índice numérico.
	 * 
	 * @param index
	 *            Índice numérico del cuadro de frame que buscamos.
	 * 
	 * @return Rectángulo con la información de dimensiones.
	 */
	public final Rect getFrame(int index) {
		// index must lie in 0..totalFrames-1, or the array access throws.
		return frames[index];
	}
}
