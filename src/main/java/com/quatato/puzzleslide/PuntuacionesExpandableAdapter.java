/*
 * Shows scores as an expandable list. Group rows use the platform's one-line layout and child rows
 * use R.layout.puntuacion, which SimpleExpandableListAdapter fills from the child maps;
 * getChildView then adjusts the filled row. A child whose seconds text reads "SS" shows images in
 * place of the position and seconds text. Every other child shows up to three stars from its
 * ESTRELLAS value. The child whose PUNTUACIONID equals puntuacionSeleccionada gets a
 * half-transparent grey background.
 */
package com.quatato.puzzleslide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PuntuacionesExpandableAdapter extends SimpleExpandableListAdapter {
	final ActividadPuntuaciones actividad;
	/**
	 * Id of the score to highlight, compared as text with each child's PUNTUACIONID.
	 */
	long puntuacionSeleccionada;
	
	public PuntuacionesExpandableAdapter(ActividadPuntuaciones actividad, long puntuacionSeleccionada, Context contexto, List<? extends Map<String, ?>> gruposData, String[] grupoKeys, int[] groupLayouts, List<? extends List<? extends Map<String, ?>>> hijosData, String[] hijosKeys, int[] hijosLayouts) {
		super(contexto, gruposData, android.R.layout.simple_expandable_list_item_1, grupoKeys, groupLayouts, hijosData, R.layout.puntuacion, hijosKeys, hijosLayouts);
		this.actividad = actividad;
		this.puntuacionSeleccionada = puntuacionSeleccionada;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Score rows are never selectable.
		return false;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		
		final String puntuacionId =  (String) ((HashMap<String,?>)getChild(groupPosition, childPosition)).get("PUNTUACIONID");
		// Every child map needs ESTRELLAS as a String holding an integer. A missing or non-numeric
		// value makes parseInt throw a NumberFormatException.
		int estrellas = Integer.parseInt((String) ((HashMap<String,?>)getChild(groupPosition, childPosition)).get("ESTRELLAS"));
		
		TextView textoPosicion = (TextView) v.findViewById(R.id.caja1);
		TextView textoFecha = (TextView) v.findViewById(R.id.caja2);
		TextView textoPuntos = (TextView) v.findViewById(R.id.caja3);
		TextView textoSegundos = (TextView) v.findViewById(R.id.caja4);
		ImageView imagenReloj = (ImageView) v.findViewById(R.id.reloj);
		ImageView imagenPosicion = (ImageView) v.findViewById(R.id.posicion);
		LinearLayout layoutEstrellas = (LinearLayout) v.findViewById(R.id.col_estrellas);
		
		
		// A seconds text of "SS" comes from the child map. Such a row hides its stars with
		// INVISIBLE, so they still take up their space.
		if (textoSegundos.getText().toString().equals("SS")) {
			imagenPosicion.setVisibility(View.VISIBLE);
			textoPosicion.setVisibility(View.GONE);
			imagenReloj.setVisibility(View.VISIBLE);
			textoSegundos.setVisibility(View.GONE);
			layoutEstrellas.setVisibility(View.INVISIBLE);
		} else {
			imagenPosicion.setVisibility(View.GONE);
			textoPosicion.setVisibility(View.VISIBLE);
			imagenReloj.setVisibility(View.GONE);
			textoSegundos.setVisibility(View.VISIBLE);		
			layoutEstrellas.setVisibility(View.VISIBLE);

			ImageView imagenEstrella1 = (ImageView) v.findViewById(R.id.estrella1);
			ImageView imagenEstrella2 = (ImageView) v.findViewById(R.id.estrella2);
			ImageView imagenEstrella3 = (ImageView) v.findViewById(R.id.estrella3);
			
			// For example, 2 stars gives two filled images and one hollow one, and 0 or fewer
			// gives three hollow images.
			imagenEstrella1.setImageResource(estrellas > 0 ? R.drawable.estrella : R.drawable.estrella_hueca);
			imagenEstrella2.setImageResource(estrellas >= 2 ? R.drawable.estrella : R.drawable.estrella_hueca);
			imagenEstrella3.setImageResource(estrellas >= 3 ? R.drawable.estrella : R.drawable.estrella_hueca);
		}
		
		
		
		
		// A null id is never highlighted. Both branches set the background and the text style, so
		// a recycled row does not keep an earlier highlight.
		if(puntuacionId != null && puntuacionId.equals(String.valueOf(puntuacionSeleccionada))) {
			// An alpha of 128 makes the grey about half opaque over whatever lies behind it.
			v.setBackgroundColor(Color.argb(128, 128, 128, 128));
			textoPosicion.setTextColor(Color.WHITE);
			textoFecha.setTextColor(Color.WHITE);
			textoPuntos.setTextColor(Color.WHITE);
			textoSegundos.setTextColor(Color.WHITE);
			Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
			textoPosicion.setTypeface(typeFace); 
			textoFecha.setTypeface(typeFace); 
			textoPuntos.setTypeface(typeFace); 
			textoSegundos.setTypeface(typeFace); 	
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
			v.invalidate();
			textoPosicion.setTextColor(Color.WHITE);
			textoFecha.setTextColor(Color.WHITE);
			textoPuntos.setTextColor(Color.WHITE);
			textoSegundos.setTextColor(Color.WHITE);
			textoPosicion.setTypeface(null);
			textoFecha.setTypeface(null);
			textoPuntos.setTypeface(null);
			textoSegundos.setTypeface(null);
			Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
			textoPosicion.setTypeface(typeFace); 
			textoFecha.setTypeface(typeFace); 
			textoPuntos.setTypeface(typeFace); 
			textoSegundos.setTypeface(typeFace); 	
		}
		
		return v;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows get white bold text, set after the base adapter has bound the title.
		View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		TextView tv = (TextView) v.findViewById(android.R.id.text1);
		tv.setTextColor(Color.WHITE);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		return v;
	}
}
