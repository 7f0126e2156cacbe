/*
 * Keeps the views of one level cell together. NivelesAdapter stores it as the cell's tag so
 * recycled cells skip the view lookups.
 */
package com.quatato.puzzleslide;

import android.widget.ImageView;
import android.widget.TextView;

final class NivelViewHolder {
	final NivelesAdapter adaptador;
	TextView indice;
	TextView tiempo;
	ImageView estrella1;
	ImageView estrella2;
	ImageView estrella3;

	NivelViewHolder(NivelesAdapter adaptador) {
		this.adaptador = adaptador;
	}
}
