package com.quatato.puzzleslide;

import android.view.View;

/**
 * Whatever the name suggests, a click calls mostrarConfirmacionSalir on the menu.
 */
final class RefreshClickListener implements View.OnClickListener {

    final ActividadMenu activity;

    RefreshClickListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		this.activity.mostrarConfirmacionSalir();
	}

}
