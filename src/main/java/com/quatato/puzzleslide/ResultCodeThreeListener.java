/*
 * Click handler that calls showRatePrompt, sets result code 3 and finishes, so the activity that
 * launched ActividadGanarPerder for a result receives 3.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class ResultCodeThreeListener implements View.OnClickListener {

	final ActividadGanarPerder activity;

	ResultCodeThreeListener(ActividadGanarPerder perder) {
		activity = perder;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showRatePrompt();
		this.activity.setResult(3);
		this.activity.finish();
	}
}
