/*
 * Returns from the options screen to the menu with result code 2. It asks first through a
 * non-cancelable dialog when the "confirmar_salir" preference is on, which is the default when the
 * key is unset.
 */
package com.quatato.puzzleslide;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

final class SalirMenuClickListener implements OnClickListener {
	final ActividadOpcionesJuego juego;

	SalirMenuClickListener(ActividadOpcionesJuego juego) {
		this.juego = juego;
	}
	
	public final void onClick(View v) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
		// mostrar dialogo de confirmación, si la preferencia se encuentra activada
		if (
			sharedPreferences.getBoolean("confirmar_salir", true)
		) {
			// mostrar dialogo de confirmación
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext()); 
			// ConfirmarSalirListener repeats the event log, result code and finish of the direct
			// path below, so both paths end the same way.
			builder.setMessage(R.string.opciones_confirmar_menu)
			.setCancelable(false)
			.setPositiveButton(R.string.si, new ConfirmarSalirListener(SalirMenuClickListener.this))
			.setNegativeButton(R.string.no, new CancelarSalirListener(SalirMenuClickListener.this));
			builder.create().show();
		} else {
			com.flurry.android.FlurryAgent.logEvent("Opciones - Menu");
			// regresar a menu
			this.juego.setResult(2);// RESULTADO OPCION REGRESAR MENU 
			this.juego.finish();
		}
	}
}
