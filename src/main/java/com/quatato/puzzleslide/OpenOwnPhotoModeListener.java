/*
 * Click handler that starts ActividadModoTuFoto for a result with request code 2, which
 * ActividadMenuJugar receives back along with the result.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenOwnPhotoModeListener implements View.OnClickListener {

    final ActividadMenuJugar activity;

    OpenOwnPhotoModeListener(ActividadMenuJugar jugar) {
        this.activity = jugar;
    }

	@Override
	public void onClick(View v) {
			Intent data = new Intent(v.getContext(), ActividadModoTuFoto.class);
			this.activity.startActivityForResult(data, 2);
	}

}
