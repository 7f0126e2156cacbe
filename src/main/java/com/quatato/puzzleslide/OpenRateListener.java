/*
 * Click handler that logs a Flurry event and starts ActividadPuntuar, with MOSTRAR_CHECK set to
 * false on every launch from this menu path.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenRateListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenRateListener(ActividadMenu menu) {
        this.activity = menu;
    }

	@Override
	public void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("Mostrar puntuar desde menu");
		Intent data = new Intent(v.getContext(), ActividadPuntuar.class);
		data.putExtra("MOSTRAR_CHECK", false);
		this.activity.startActivity(data);
	}

}
