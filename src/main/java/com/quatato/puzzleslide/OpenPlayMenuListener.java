/*
 * Click handler that starts ActividadMenuJugar from the menu activity as a plain launch, with no
 * analytics event and no result expected.
 */
package com.quatato.puzzleslide;

import android.content.Intent;
import android.view.View;

final class OpenPlayMenuListener implements View.OnClickListener {

    final ActividadMenu activity;

    OpenPlayMenuListener(ActividadMenu menu) {
        this.activity = menu;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent(v.getContext(), ActividadMenuJugar.class);
        this.activity.startActivity(data);
    }

}
