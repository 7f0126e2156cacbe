/*
 * Click handler that calls showRatePrompt, sets result code 2 and finishes, so the activity that
 * launched ActividadGanarPerder for a result receives 2.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class ResultCodeTwoListener implements View.OnClickListener {

	final ActividadGanarPerder activity;

	ResultCodeTwoListener(ActividadGanarPerder perder) {
		activity = perder;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showRatePrompt();
		this.activity.setResult(2);
		this.activity.finish();
	}
}
