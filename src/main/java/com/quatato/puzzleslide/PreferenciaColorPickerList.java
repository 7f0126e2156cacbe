package com.quatato.puzzleslide;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Preferencia de lista personalizada para poder seleccionar un color de un grid de colores
 * 
 */
public class PreferenciaColorPickerList extends ListPreference {
	
	public PreferenciaColorPickerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The color adapter is set before the superclass prepares the builder. This preference is
     * passed as the adapter's owner and as the click listener.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        builder.setAdapter(new ColorPickerAdapter(this, getContext(), getEntryValues(), this), this);
        super.onPrepareDialogBuilder(builder);
    }
}
