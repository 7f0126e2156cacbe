/*
 * Click handler that starts ActividadMundo for a result with MODO_CONTRARRELOJ false and request
 * code 1; OpenTimeTrialListener starts the same activity with true and code 3.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenWorldModeListener implements View.OnClickListener {

    final ActividadMenuJugar activity;

    OpenWorldModeListener(ActividadMenuJugar jugar) {
        this.activity = jugar;
    }

	@Override
	public void onClick(View v) {
		Intent data = new Intent(v.getContext(), ActividadMundo.class);
		data.putExtra("MODO_CONTRARRELOJ", false);
		this.activity.startActivityForResult(data, 1);	
	}

}
