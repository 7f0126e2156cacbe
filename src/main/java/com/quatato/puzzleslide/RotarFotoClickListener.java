package com.quatato.puzzleslide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

final class RotarFotoClickListener implements OnClickListener {
	final ActividadModoTuFoto foto;

	RotarFotoClickListener(ActividadModoTuFoto foto) {
		this.foto = foto;
	}
	
	/**
	 * rotation wraps modulo 360, while the bitmap turns a further 90 degrees each time, so the two
	 * stay in step.
	 */
	public final void onClick(View v) {
		// hacer la rotacion en 90 grados cada vez que se oprime
		foto.rotation = (foto.rotation + 90) % 360;
		Log.v("PUZZLETAG", "anguloRotacion " + foto.rotation);
		// establecer la matriz de transformacion
		Matrix matrix = new Matrix();
		// A fixed 90 step is applied to the already rotated bitmap, not the accumulated angle. The
		// full width and height are kept, so nothing is cropped.
		matrix.setRotate(90);
    	// crear un nuevo objeto bitmap rotado
        foto.photoBitmap = Bitmap.createBitmap(
        		foto.photoBitmap,
        		0, 0,
        		foto.photoBitmap.getWidth(),
        		foto.photoBitmap.getHeight(),
        		matrix, /* filtro */ false
        );
        // actualizar foto
        ImageView fv = (ImageView) foto.findViewById(R.id.foto);
        fv.setImageBitmap(foto.photoBitmap);
	}
}
