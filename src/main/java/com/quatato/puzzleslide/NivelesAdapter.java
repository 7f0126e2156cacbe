/*
 * Feeds the level grid a fixed set of 8 cells. Each cell has the level number drawn over its
 * image, a best time and three stars. The cell size, unlocked count, image paths, times and star
 * counts are all given by the caller at construction. getView inflates and sizes a cell once, then
 * reuses it through NivelViewHolder, and it rebinds every changing field on each call. The times,
 * star and path arrays are read only for unlocked positions, so they need entries for each of
 * them.
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatato.arquitectura.GraphicsHelper;
import com.quatato.arquitectura.Stopwatch;

public final class NivelesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context contexto;
	private int numeroNiveles;
	private int nivelesDesbloqueados;
	private int tamanoCelda;
	int[] tiempos;
	int[] estrellas;
	private String[] rutas;
	final ActividadNiveles niveles;
	
	public NivelesAdapter(ActividadNiveles niveles,
		Context contexto,
		int nivelesDesbloqueados,
		int tamanoCelda,
		String[] rutas,
		int[] tiempos,
		int[] estrellas
	) {
		super();
		this.niveles = niveles;
		this.contexto = contexto;
		// The count is fixed at 8, whatever the length of the arrays passed in.
		this.numeroNiveles = 8;
		this.nivelesDesbloqueados = nivelesDesbloqueados;
		this.tamanoCelda = tamanoCelda;
		this.rutas = rutas;
		this.tiempos = tiempos;
		this.estrellas = estrellas;
		this.inflater = LayoutInflater.from(contexto);
	}
		
	public final int getCount() {
		return this.numeroNiveles;
	}

	/**
	 * Items are never looked up through the adapter; taps use only the position (see
	 * NivelClickListener).
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		NivelViewHolder holder;
		int altoLinea;

		// altura de estrella, 20% altura del la celda
		int altoEstrella = (this.tamanoCelda-4)/5;
		
		// Sizes are set only when the cell is inflated; a reused cell keeps them, which holds
		// because tamanoCelda does not change for this adapter.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.nivel, null);
			holder = new NivelViewHolder(this);
			holder.indice = (TextView) convertView.findViewById(R.id.indice);
			holder.tiempo = (TextView) convertView.findViewById(R.id.tiempo);
			// configurar el lay out
			altoLinea = holder.tiempo.getLineHeight();
			// The cell height adds the star row, one text line and 3 px: 104 + 20 + a 20 px line +
			// 3 = 147.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
				this.tamanoCelda,
				this.tamanoCelda + altoEstrella + altoLinea + 3
			));
			// configurar contenedor del indice
			LinearLayout.LayoutParams rlpInd = new LinearLayout.LayoutParams(
				(int) (tamanoCelda - 4 * this.niveles.density),
				(int) (tamanoCelda - 6 * this.niveles.density)
			);
			// With density 1.5 and cell 104, the index box is 98 x 95 with a 3 px top margin.
			rlpInd.setMargins(0, (int)(2 * this.niveles.density), 0, 0);
			holder.indice.setLayoutParams(rlpInd);
			holder.indice.setGravity(Gravity.CENTER);
			holder.indice.setTextColor(Color.rgb(35, 147, 35));
			holder.estrella1 = (ImageView) convertView.findViewById(R.id.estrella1);
			holder.estrella2 = (ImageView) convertView.findViewById(R.id.estrella2);
			holder.estrella3 = (ImageView) convertView.findViewById(R.id.estrella3);
			holder.estrella1.setLayoutParams(new LinearLayout.LayoutParams(altoEstrella, altoEstrella));
			holder.estrella2.setLayoutParams(new LinearLayout.LayoutParams(altoEstrella, altoEstrella));
			holder.estrella3.setLayoutParams(new LinearLayout.LayoutParams(altoEstrella, altoEstrella));
			convertView.setTag(holder);
		} else {
			holder = (NivelViewHolder) convertView.getTag();
		}
		// Every field below is set on each call, including in the locked branch, so a reused cell
		// never shows data from its last position.
		holder.indice.setText("" + (position + 1));
		if (position + 1 <= this.nivelesDesbloqueados) {
			// The level image is decoded and scaled again on every bind; no bitmap is cached
			// between calls.
			Bitmap b = GraphicsHelper.loadScaledAsset(this.niveles.getAssets(), this.rutas[position], tamanoCelda, tamanoCelda);
			holder.indice.setBackgroundDrawable(new BitmapDrawable(b));
			// A stored time of 0 means no recorded time and is shown as "--:--".
			if (this.tiempos[position] != 0) {
				holder.tiempo.setText(Stopwatch.formatSeconds(this.tiempos[position]));
			} else {
				holder.tiempo.setText("--:--");
			}
			// Stars fill by thresholds: a count of 2 gives two full stars and one hollow star; 0
			// or less gives three hollow stars.
			holder.estrella1.setImageResource(this.estrellas[position] > 0 ? R.drawable.estrella : R.drawable.estrella_hueca);
			holder.estrella2.setImageResource(this.estrellas[position] >= 2 ? R.drawable.estrella : R.drawable.estrella_hueca);
			holder.estrella3.setImageResource(this.estrellas[position] >= 3 ? R.drawable.estrella : R.drawable.estrella_hueca);
		} else {
			// Locked levels show the padlock image and an empty score, whatever their stored data.
			Bitmap b = BitmapFactory.decodeResource(parent.getResources(), R.drawable.candado, null);
			holder.indice.setBackgroundDrawable(new BitmapDrawable(b));
			holder.tiempo.setText("--:--");
			holder.estrella1.setImageResource(R.drawable.estrella_hueca);
			holder.estrella2.setImageResource(R.drawable.estrella_hueca);
			holder.estrella3.setImageResource(R.drawable.estrella_hueca);
		}
		return convertView;
	}
}
