/*
 * Click handler that finishes the ActividadGanarPerder it holds without calling setResult, so its
 * launcher gets the default cancelled result.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final ActividadGanarPerder activity;

	FinishClickListener(ActividadGanarPerder perder) {
		activity = perder;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
