/*
 * Click handler that starts ActividadMundo for a result with MODO_CONTRARRELOJ true and request
 * code 3; OpenWorldModeListener starts the same activity with false and code 1.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenTimeTrialListener implements View.OnClickListener {

    final ActividadMenuJugar activity;

    OpenTimeTrialListener(ActividadMenuJugar jugar) {
        this.activity = jugar;
    }

	@Override
	public void onClick(View v) {
		Intent data = new Intent(v.getContext(), ActividadMundo.class);
		data.putExtra("MODO_CONTRARRELOJ", true);
		this.activity.startActivityForResult(data, 3);	
	}

}
