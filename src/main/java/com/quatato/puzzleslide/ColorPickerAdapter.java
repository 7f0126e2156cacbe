/*
 * Draws one list row for each colour string. Each row shows a swatch parsed from the string and a
 * radio button that is checked when the string equals the current value. Each row also gets a
 * ColorItemClickListener bound to its position. The adapter holds the preference whose dialog is
 * shown and the preference that receives the choice, which may be two separate objects.
 */
package com.quatato.puzzleslide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

public final class ColorPickerAdapter extends ArrayAdapter<CharSequence> {
	final PreferenciaColorPickerList preferencia;
	PreferenciaColorPickerList preferenciaSeleccion;

	public ColorPickerAdapter(PreferenciaColorPickerList preferencia, Context context, CharSequence[] objects, PreferenciaColorPickerList preferenciaSeleccion) {
		super(context, R.layout.colorpickerlist, objects);
		this.preferencia = preferencia;
		this.preferenciaSeleccion = preferenciaSeleccion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CharSequence color = getItem(position);

		// The context must be an Activity, or this cast throws a ClassCastException.
		Activity activity = (Activity) getContext();
		LayoutInflater layoutInflator = activity.getLayoutInflater();
		View rowView = layoutInflator.inflate(R.layout.colorpickerlist,parent, false);
		rowView.setId(position);

		View colorView = rowView.findViewById(R.id.imagen);
		// Color.parseColor throws an IllegalArgumentException for a string it cannot parse.
		colorView.setBackgroundColor(Color.parseColor(color.toString()));			

		RadioButton check = (RadioButton) rowView.findViewById(R.id.radiobutton);
		// String.equals is true only when the item is also a String with the same text.
		check.setChecked(preferencia.getValue().equals(color));			

		rowView.setOnClickListener(new ColorItemClickListener(this, position));			

		return rowView;
	}
}
