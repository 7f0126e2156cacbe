/*
 * Click handler that finishes the ActividadInstrucciones it holds, returning the user to the
 * screen that launched it.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class CloseInstructionsListener implements View.OnClickListener {

	final ActividadInstrucciones activity;

	CloseInstructionsListener(ActividadInstrucciones instrucciones) {
		activity = instrucciones;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
