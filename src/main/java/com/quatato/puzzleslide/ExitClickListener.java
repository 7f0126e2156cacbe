/*
 * Keeps the menu activity given at construction and, on any click, asks it to show its exit
 * confirmation; which view was clicked is ignored.
 */
package com.quatato.puzzleslide;

import android.view.View;

/**
 * The menu's exit button: a click calls mostrarConfirmacionSalir on the menu.
 */
final class ExitClickListener implements View.OnClickListener {

    final ActividadMenu activity;

    ExitClickListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		this.activity.mostrarConfirmacionSalir();
	}

}
