package com.quatato.arquitectura;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * The static loaders decode bitmaps downsampled by an integer factor. The draw methods use canvas,
 * which Game.draw sets before each render.
 */
public final class GraphicsHelper {
	
	/**
	 * El canvas es un lienzo en android sobre el que se dibuja.
	 */
	Canvas canvas;
	
	/**
	 * Carga una imagen desde assets, escalándola según el ancho y alto deseados.
	 * 
	 * @param assets Instancia de assets.
	 * @param nombreImagen Nombre de la imagen en assets.
	 * @param anchoMinimo Ancho mínimo.
	 * @param altoMinimo Alto mínimo.
	 * 
	 * @return Imagen cargada.
	 */
	public static Bitmap loadScaledAsset(AssetManager assets, String nombreImagen, int anchoMinimo, int altoMinimo) { 
		// Escala por defecto.
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		
		// Comprobamos que pueda abrirse.
		Bitmap result = null;
		try {
			InputStream inputStream = assets.open(nombreImagen.trim());
			BitmapFactory.decodeStream(inputStream, null, options);
			// The stream is rewound so the second decode starts again from the first byte.
			inputStream.reset();
			
			// Comprobamos que la escala mínima sea mayor que 1.
			// Es decir, la imagen es más grande que los valores mínimos.
			if (options.outWidth > anchoMinimo && options.outHeight > altoMinimo) {
				// The smaller ratio keeps both sides at or above the minimum; e.g. 2000x1500 with
				// 400x400 gives min(5, 3) = 3. The decoder rounds the sample size down to a power
				// of two, so 3 acts as 2. Minimums must be positive.
				scale = Math.min(options.outWidth / anchoMinimo,
						options.outHeight / altoMinimo);
			}
	    		    
			options.inSampleSize = scale;
			Logger.log("BRAUTAG", "out: " + options.outWidth + " - " + options.outHeight + " Escala: " + scale);
		    options.inJustDecodeBounds = false;
		
		    result = BitmapFactory.decodeStream(inputStream, null, options);
		    Logger.log("BRAUTAG", "ret: " + result.getWidth() + " - " + result.getHeight());
			inputStream.close();			
		} catch (IOException e) {
			Logger.log("BRAUTAG", "Exception crearImagenEscalada: " + nombreImagen + " - " + e.getMessage());
			Logger.log("BRAUTAGEX", "e " + e.getMessage() + " TRAZA: " + DebugOverlay.formatStackTrace(e.getStackTrace()));
		}

		// Null when the asset cannot be opened or read.
		return result;
	}

	/**
	 * Carga una imagen de un fichero escalándola según el ancho y alto deseados.
	 * 
	 * @param ruta Ruta completa al fichero.
	 * @param anchoMinimo Ancho mínimo.
	 * @param altoMinimo Alto mínimo.
	 * 
	 * @return Imagen cargada.
	 */
	public static Bitmap loadScaledFile(String ruta, int anchoMinimo, int altoMinimo) {
		// Escala por defecto.
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// ESCALA.
		BitmapFactory.decodeFile(ruta, options);
		Logger.log("BRAUTAG", "+ancho x alto original " + options.outWidth + " x " + options.outHeight);
		// When the file cannot be decoded, outWidth is -1. The scale then stays 1 and the second
		// decode returns null.
		if ((options.outWidth > anchoMinimo) && (options.outHeight > altoMinimo)) {
			scale = Math.min(options.outWidth / anchoMinimo, options.outHeight / altoMinimo);
		}
		options.inSampleSize = scale;

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(ruta, options);
	}

	/**
	 * Obtiene la ruta completa de un objeto Uri.
	 * 
	 * @param actividadPadre Instancia de la actividad padre.
	 * @param contentUri Objeto Uri.
	 * @return Ruta al objeto Uri.
	 */
	public static String getFilePath(Activity actividadPadre, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row for the Uri. The cursor is managed by the
		// activity and is not closed here.
		Cursor cursor = actividadPadre.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Dibuja el borde de un rectángulo.
	 * 
	 * @param rect Rectángulo.
	 * @param claro Pintura para el borde izquierdo y superior.
	 * @param oscuro Pintura para el borde derecho e inferior.
	 * @param grosor Grosor del borde.
	 */
	public final void drawBorder(Rect rect, Paint claro, Paint oscuro, int grosor) {
		// Pass i draws a ring one pixel further out, light on the left and top and dark on the
		// right and bottom. Extending the lines to top - grosor and bottom + grosor fills the
		// corners.
		for (int i = 0; i < grosor; i++) {
			// Izquierda.
			canvas.drawLine(rect.left - i - 1, rect.top - grosor, rect.left - i - 1, rect.bottom + i, claro);
			// Arriba.
			canvas.drawLine(rect.left, rect.top - i - 1, rect.right + i, rect.top - i - 1, claro);

			// Derecha.
			canvas.drawLine(rect.right + i, rect.top - i - 1, rect.right + i,
					rect.bottom + grosor, oscuro);
			// Abajo.
			canvas.drawLine(rect.left - i - 1, rect.bottom + i, rect.right, rect.bottom + i, oscuro);
		}
	}

	/**
	 * Dibuja un sprite en el canvas.
	 * 
	 * @param spriteSheet Objeto sprite.
	 * @param cellIndex Índice del frame/celda.
	 * @param dest Destino del dibujo en el canvas.
	 */
	public final void drawSprite(SpriteSheet spriteSheet, int cellIndex, Rect dest) {
		// cellIndex must be below the sheet's total frame count, and the frame is scaled into
		// dest.
		canvas.drawBitmap(spriteSheet.bitmap, spriteSheet.getFrame(cellIndex), dest, null);
	}
}
