/*
 * Click handler that calls showRatePrompt, sets result code 1 and finishes, so the activity that
 * launched ActividadGanarPerder for a result receives 1.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class ResultCodeOneListener implements View.OnClickListener {

	final ActividadGanarPerder activity;

	ResultCodeOneListener(ActividadGanarPerder perder) {
		activity = perder;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showRatePrompt();
		this.activity.setResult(1);
		this.activity.finish();
	}
}
