/*
 * Acts as a content provider over files in the app's cache directory, where each entry's id is its
 * index in fotos. nueva reserves the next index and a file name, and foto then writes a banded PNG
 * into that file. query answers with the file path in the DATA column, for one id or for all
 * entries. insert goes through nueva, so entries made by another component get ids the same way.
 */
package com.quatato.puzzleslide;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, the host's part: image files on disk, listed and added by id.
 */
public class Galeria extends ContentProvider {
	/**
	 * The index is the id in every URI this provider hands out; nothing removes entries, so ids
	 * stay stable.
	 */
	final List<File> fotos = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A new entry, as the camera app gets one; its file is written later. */
	Uri nueva(Uri coleccion) {
		// The name uses the size before adding, so the third entry is foto2.png and gets id 2.
		fotos.add(new File(getContext().getCacheDir(), "foto" + fotos.size() + ".png"));
		return ContentUris.withAppendedId(coleccion, fotos.size() - 1);
	}

	/** Writes a photo of vertical bands, one colour each, from left to right. */
	static void pintar(File archivo, int ancho, int alto, int... colores) throws Exception {
		Bitmap foto = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		Canvas lienzo = new Canvas(foto);
		Paint pintura = new Paint();
		for (int i = 0; i < colores.length; i++) {
			pintura.setColor(colores[i]);
			// Band edges use integer division: with width 10 and three colours, the bands cover 0
			// to 3, 3 to 6 and 6 to 10.
			lienzo.drawRect(ancho * i / colores.length, 0, ancho * (i + 1) / colores.length, alto, pintura);
		}
		try (FileOutputStream salida = new FileOutputStream(archivo)) {
			foto.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}

	/** A photo already on the device. */
	Uri foto(int ancho, int alto, int... colores) throws Exception {
		Uri uri = nueva(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pintar(fotos.get(fotos.size() - 1), ancho, alto, colores);
		return uri;
	}

	File archivo(Uri uri) {
		// parseId fails if the URI's last segment is not a number, and get throws for an id never
		// issued.
		return fotos.get((int) ContentUris.parseId(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor filas = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		String id = uri.getLastPathSegment();
		for (int i = 0; i < fotos.size(); i++) {
			// A URI whose last segment is media lists every file, a URI ending in an id lists only
			// that file, and any other segment yields an empty cursor.
			if (id.equals("media") || id.equals(String.valueOf(i))) {
				filas.addRow(new Object[] { fotos.get(i).getPath() });
			}
		}
		return filas;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return nueva(uri);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
