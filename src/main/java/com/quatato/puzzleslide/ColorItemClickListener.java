/*
 * Applies a tapped colour row: it closes the picker dialog and stores, on the selection
 * preference, the entry value at this row's position.
 */
package com.quatato.puzzleslide;

import android.view.View;

final class ColorItemClickListener implements View.OnClickListener {
	final ColorPickerAdapter adapter;
	private final int position;

	ColorItemClickListener(ColorPickerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		v.requestFocus();
		adapter.preferencia.getDialog().dismiss();
		// position is used as the index into the entry values of preferencia.
		adapter.preferenciaSeleccion.setValue(adapter.preferencia.getEntryValues()[position].toString());
	}
}
