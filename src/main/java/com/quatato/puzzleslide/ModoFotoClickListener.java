/*
 * Reacts to a click by reading which photo-source radio button is checked in the photo-mode
 * screen. Each of the three known buttons leads to the same loadRandomPhoto call on that screen.
 * With no button checked, nothing happens.
 */
package com.quatato.puzzleslide;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;

final class ModoFotoClickListener implements OnClickListener {
	final ActividadModoTuFoto foto;

	ModoFotoClickListener(ActividadModoTuFoto foto) {
		this.foto = foto;
	}
	
	public final void onClick(View v) {
    	// obtener el radio button check y ejecutar la acción pertinente
    	RadioGroup modoFoto = (RadioGroup)foto.findViewById(R.id.modo);
		if (modoFoto.getCheckedRadioButtonId() == R.id.azar) {
			foto.loadRandomPhoto();
		} else if (modoFoto.getCheckedRadioButtonId() == R.id.camara) {
			foto.loadRandomPhoto();
		} else if (modoFoto.getCheckedRadioButtonId() == R.id.galeria) {
			foto.loadRandomPhoto();
		}
	}
}
