package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class MundoClickListener implements OnClickListener {
	final ActividadMundo mundo;

	MundoClickListener(ActividadMundo mundo) {
		this.mundo = mundo;
	}
	
	public final void onClick(View v) {
		// obtener el modo contrarreloj para pasarlo a la siguiente actividad
		boolean modoContrareloj = this.mundo.getIntent().getBooleanExtra("MODO_CONTRARRELOJ", false);
    	Intent intent = new Intent(v.getContext(), ActividadNiveles.class);
    	// The clicked view's tag must hold an Integer world number.
    	intent.putExtra("MUNDO", (Integer) v.getTag());
    	intent.putExtra("MODO_CONTRARRELOJ", modoContrareloj);
    	// lanzar actividad de niveles
    	mundo.startActivityForResult(intent, 1);
	}
}
