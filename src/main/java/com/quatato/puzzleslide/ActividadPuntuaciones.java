/*
 * Builds the three score tabs of the scores screen from the Puntuaciones table and reveals one
 * score passed in by id. onCreate inflates the tab layout, adds the classic, timed and photo tabs,
 * styles the tab buttons and picks the starting tab from the MODO extra. It then fills each tab:
 * loadModeScores runs twice (classic, then timed) and loadPhotoScores runs once. Each loader turns
 * sorted query rows into a list of group header maps plus a parallel list of child-row lists,
 * hands both to PuntuacionesExpandableAdapter, and expands and scrolls to the group holding the
 * passed score. A bottom banner ad is added last, and each tab is padded so its list ends above
 * it.
 */
package com.quatato.puzzleslide;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quatato.arquitectura.Stopwatch;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActividadPuntuaciones extends TabActivity {
	/**
	 * Reassigned by each loader; after onCreate it holds the photo tab's adapter, because that one
	 * is built last.
	 */
	private ExpandableListAdapter expandableAdapter;
	private AdView bannerAd;
	
	/**
	 * Fills the photo tab with scores grouped by board width, height and difficulty, with the best
	 * points first in each group. IdPuntuacion is the score to reveal, and an id that matches no
	 * row leaves every group collapsed.
	 */
	private void loadPhotoScores(long IdPuntuacion) {
		// Indexed by the Dificultad column, so every stored difficulty must be a valid index into
		// this array.
		String[] levels = getResources().getStringArray(R.array.dificultad);
		
		// Group index and flat list position of the row whose id equals IdPuntuacion. Both stay -1
		// when no row matches, and that skips the expand step at the end.
		int IdPuntuacionPadre = -1;
		int IdPuntuacionHijo = -1;
		List<Map<String, String>> groupHeads = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> groups = new ArrayList<List<Map<String, String>>>();
		Map<String, String> header = null;
		List<Map<String, String>> group = null;
		
		SQLiteDatabase DB = new PuntuacionesDbHelper(this).getReadableDatabase();

		if (DB != null) {
			// Sorting by the grouping columns first keeps the rows of one board size and
			// difficulty together. The key-change test below relies on this to open each group
			// only once, and Puntos desc then turns position into a rank.
			Cursor dbCursor = DB.rawQuery(
				"Select PuntuacionId, Ancho, Alto, Dificultad, Segundos, Pasos, Estrellas, Fecha, Puntos from Puntuaciones where Dificultad " +
				"is not null and Ancho is not null and alto is not null order by Ancho asc, Alto asc, Dificultad asc, Puntos desc", null
			);
			int position = 1;
			TextView noScores = (TextView)findViewById(R.id.sinpuntuaciones_tu_foto);
			// Only one of the two views is hidden: the empty-message text when rows came back, the
			// list when none did.
			if (dbCursor.getCount() > 0) {
				noScores.setVisibility(View.GONE);
				noScores.setHeight(0);
			}
			else {
				ExpandableListView expandableList = (ExpandableListView)findViewById(R.id.expandable_tu_foto);
				expandableList.setVisibility(View.GONE);
				expandableList.setCacheColorHint(0);
			}
			// The -1 starting values make the first row open a new group.
			int lastWidth = -1, lastHeight = -1, lastDifficulty = -1;
			if (dbCursor.moveToFirst()) {
				do {
					// Insertar cabecera grupo
					int width = dbCursor.getInt(1), height = dbCursor.getInt(2), difficulty = dbCursor.getInt(3);
					
					// Any change in the three key columns starts a new group and resets the rank
					// to 1. For example, rows 3x3/0, 3x3/0, 4x4/0 give one group with two scores
					// and one group with one score.
					if (width != lastWidth || height != lastHeight || difficulty != lastDifficulty) {
						position = 1;
						header = new HashMap<String, String>();
						groupHeads.add(header);
						header.put("NIVEL", width + " X " + height + " - " + levels[difficulty]);
						
						lastWidth = width;
						lastHeight = height;
						lastDifficulty = difficulty;

						// Insertar contenido grupo
						group = new ArrayList<Map<String, String>>();
						groups.add(group);

						// Each group's first child is a title row of column captions, so real
						// scores start at child index 1.
						Map<String, String> titleRow = new HashMap<String, String>();
						group.add(titleRow);
						titleRow.put("PASOS", "PP");
						titleRow.put("SEGUNDOS", "SS");
						titleRow.put("FECHA", this.getString(R.string.puntuaciones_fecha));
						titleRow.put("POSICION", this.getString(R.string.puntuaciones_posicion));
						titleRow.put("ESTRELLAS", "0");
						titleRow.put("PUNTOS", this.getString(R.string.puntuaciones_puntuacion));
					}
					
					// group is non-null here because the first row always takes the branch above.
					Map<String, String> scoreRow = new HashMap<String, String>();
					group.add(scoreRow);
					
					scoreRow.put("PUNTUACIONID", dbCursor.getString(0));
					scoreRow.put("PASOS", dbCursor.getString(5));
					// Segundos is read as a long count of seconds and shown through
					// Stopwatch.formatSeconds.
					scoreRow.put("SEGUNDOS", Stopwatch.formatSeconds(dbCursor.getLong(4)));
					scoreRow.put("POSICION", position + "");
					scoreRow.put("ESTRELLAS", dbCursor.getString(6));
					scoreRow.put("PUNTOS", dbCursor.getString(8));

					// The stored date text is parsed with a fixed pattern and formatted again in
					// the device's date format. If parsing fails, FECHA is simply left out of this
					// row's map.
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date d = sdf.parse(dbCursor.getString(7));
						scoreRow.put("FECHA", DateFormat.getDateFormat(getApplicationContext()).format(d));
					}
					catch (ParseException e) { }

					if (dbCursor.getLong(0) == IdPuntuacion) {
						// The flat position assumes this is the only expanded group, so each
						// earlier group takes one row and this header takes one more. For example,
						// group index 2 with the score at child 3 gives 2 + 1 + 3 = 6.
						IdPuntuacionPadre = groupHeads.indexOf(header);
						IdPuntuacionHijo = IdPuntuacionPadre + 1 + group.indexOf(scoreRow);
					}
					
					position++;
					
				} while (dbCursor.moveToNext());
			}
			if (dbCursor != null && dbCursor.isClosed() == false) {
				dbCursor.close();
			}
			DB.close();
		}
		
		// Built even when nothing was queried, so the list always gets an adapter. Only POSICION,
		// FECHA, PUNTOS and SEGUNDOS are bound to the four cells; the other keys stay in the maps
		// without being bound here.
		expandableAdapter = new PuntuacionesExpandableAdapter(
			this, IdPuntuacion, this, groupHeads, new String[] { "NIVEL" }, new int[] { android.R.id.text1 }, groups,
			new String[] { "POSICION", "FECHA", "PUNTOS", "SEGUNDOS"}, new int[] { R.id.caja1, R.id.caja2, R.id.caja3, R.id.caja4 }
		);
		ExpandableListView expandableList = (ExpandableListView)findViewById(R.id.expandable_tu_foto);
		expandableList.setCacheColorHint(0);
		expandableList.setAdapter(expandableAdapter);

		// Done only after setAdapter, because expandGroup and setSelection act on the adapter's
		// groups.
		if (IdPuntuacionPadre != -1) {
			expandableList.expandGroup(IdPuntuacionPadre);
			expandableList.setSelection(IdPuntuacionHijo);
		}
	}

	/**
	 * Same grouping and ranking as loadPhotoScores, but groups are keyed by world and level, and
	 * rows with Mundo or Nivel of -1 are left out. timed chooses the modocontrarreloj filter as
	 * well as the list and empty-message views of the matching tab.
	 */
	private void loadModeScores(long IdPuntuacion, boolean timed) {
		int IdPuntuacionPadre = -1;
		int IdPuntuacionHijo = -1;

		List<Map<String, String>> groupHeads = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> groups = new ArrayList<List<Map<String, String>>>();
		Map<String, String> header = null;
		List<Map<String, String>> group = null;

		SQLiteDatabase DB = new PuntuacionesDbHelper(this).getReadableDatabase();

		if (DB != null) {
			// The flag is added to the query as the literal 1 or 0, so the filter only ever takes
			// one of those two values.
			Cursor dbCursor = DB.rawQuery(
				"Select PuntuacionId, Mundo, Nivel, Segundos, Pasos, Estrellas, Fecha, Puntos from Puntuaciones where Mundo <> -1 and Nivel <> -1 " +
				" and modocontrarreloj = " + (timed ? "1" : "0") +
				" order by mundo asc, nivel asc, Puntos desc", null
			);
			int position = 1;

			ExpandableListView expandableList;
			TextView noScores;
			
			if (timed) {
				expandableList = (ExpandableListView)findViewById(R.id.expandable_contrarreloj);
				noScores = (TextView)findViewById(R.id.sinpuntuaciones_contrarreloj);
			}
			else {
				expandableList = (ExpandableListView)findViewById(R.id.expandable_modo_clasico);
				noScores = (TextView)findViewById(R.id.sinpuntuaciones_modo_clasico);
			}
			
			if (dbCursor.getCount() > 0) {
				noScores.setVisibility(View.GONE);
				noScores.setHeight(0);
			}
			else {
				expandableList.setVisibility(View.GONE);
				expandableList.setCacheColorHint(0);
			}
			int lastWorld = -1;
			int lastLevel = -1;
			int world = -1;

			if (dbCursor.moveToFirst()) {
				do {
					// Insertar cabecera grupo
					world = dbCursor.getInt(1);
					int level = dbCursor.getInt(2);
					
					// Rows are sorted by mundo and then nivel, so a change in either starts the
					// next group. For example, rows (1,1), (1,1), (1,2) give groups of two and
					// one.
					if (world != lastWorld || level != lastLevel) {
						position = 1;

						header = new HashMap<String, String>();
						groupHeads.add(header);
						header.put("NIVEL", this.getString(R.string.puntuaciones_mundo) + " " + world + " - " + this.getString(R.string.puntuaciones_nivel) + " " + level);
						
						lastWorld = world;
						lastLevel = level;

						// Insertar contenido grupo
						group = new ArrayList<Map<String, String>>();
						groups.add(group);

						Map<String, String> titleRow = new HashMap<String, String>();
						group.add(titleRow);
						titleRow.put("PASOS", "PP");
						titleRow.put("SEGUNDOS", "SS");
						titleRow.put("FECHA", this.getString(R.string.puntuaciones_fecha));
						titleRow.put("POSICION", this.getString(R.string.puntuaciones_posicion));
						titleRow.put("ESTRELLAS", "0");
						titleRow.put("PUNTOS", this.getString(R.string.puntuaciones_puntuacion));
					}
					
					Map<String, String> scoreRow = new HashMap<String, String>();
					group.add(scoreRow);
					
					scoreRow.put("PUNTUACIONID", dbCursor.getString(0));
					scoreRow.put("PASOS", dbCursor.getString(4));
					scoreRow.put("SEGUNDOS", Stopwatch.formatSeconds(dbCursor.getLong(3)));
					scoreRow.put("POSICION", position + "");
					scoreRow.put("ESTRELLAS", dbCursor.getString(5));
					scoreRow.put("PUNTOS", dbCursor.getString(7));

					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date d = sdf.parse(dbCursor.getString(6));
						scoreRow.put("FECHA", DateFormat.getDateFormat(getApplicationContext()).format(d));
					}
					catch (ParseException e) { }

					// Same flat-position rule as in loadPhotoScores: group index, plus one for its
					// header, plus the child index.
					if (dbCursor.getLong(0) == IdPuntuacion) {
						IdPuntuacionPadre = groupHeads.indexOf(header);
						IdPuntuacionHijo = IdPuntuacionPadre + 1 + group.indexOf(scoreRow);
					}
					
					position++;
				} while (dbCursor.moveToNext());
			}
			if (dbCursor != null && dbCursor.isClosed() == false) {
				dbCursor.close();
			}
			DB.close();
		}
		
		expandableAdapter = new PuntuacionesExpandableAdapter(
			this, IdPuntuacion, this, groupHeads, new String[] { "NIVEL" }, new int[] { android.R.id.text1 }, groups,
			new String[] { "POSICION", "FECHA", "PUNTOS", "SEGUNDOS"}, new int[] { R.id.caja1, R.id.caja2, R.id.caja3, R.id.caja4 }
		);

		// Looked up again because the earlier lookup sits inside the database branch.
		ExpandableListView expandableList;
		if (timed) {
			expandableList = (ExpandableListView)findViewById(R.id.expandable_contrarreloj);
		} else {
			expandableList = (ExpandableListView)findViewById(R.id.expandable_modo_clasico);
		}
		expandableList.setCacheColorHint(0);
		expandableList.setAdapter(expandableAdapter);

		if (IdPuntuacionPadre != -1) {
			expandableList.expandGroup(IdPuntuacionPadre);
			expandableList.setSelection(IdPuntuacionHijo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BRAUTAG", "ACT Puntuaciones.onCreate");
		
		// Defaults to -1 when the extra is absent.
		long IdPuntuacion = this.getIntent().getLongExtra("IDPUNTUACION", -1);

		Log.v("BRAUTAG", "ACT Puntuaciones.onCreate IdPuntuacion " + IdPuntuacion);

		// Window features must be requested before any content is added, so these calls come
		// before the inflate below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabHost tabHost = getTabHost();
		TabWidget tabWidget = getTabWidget();

		// Inflated straight into the tab content view before the tabs are added, because each
		// setContent finds its layout by id in there.
		LayoutInflater.from(this).inflate(R.layout.puntuaciones, tabHost.getTabContentView(), true);

		tabHost.addTab(tabHost.newTabSpec("tab_clasico").setIndicator(this.getString(R.string.puntuaciones_clasico)).setContent(R.id.layout_modo_clasico));
		tabHost.addTab(tabHost.newTabSpec("tab_contrarreloj").setIndicator(this.getString(R.string.puntuaciones_contrarreloj)).setContent(R.id.layout_contrarreloj));
		tabHost.addTab(tabHost.newTabSpec("tab_foto").setIndicator(this.getString(R.string.puntuaciones_tu_foto)).setContent(R.id.layout_tu_foto));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Dimensiones.escala is set here, before the tab-height step below multiplies by it.
		Dimensiones.escala = dm.density;
		float screenWidthDp = dm.widthPixels / dm.density;
		float screenHeightDp = dm.heightPixels / dm.density;

		// The inner try still gives the background and height to a tab whose children are not an
		// image followed by text. The outer try skips a tab entirely if anything else fails.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			try {
				ViewGroup rl = ((ViewGroup)tabWidget.getChildAt(i));

				// Fondo de los botones de marcadores
				rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.solapas_estados));
				try {
					((ImageView)rl.getChildAt(0)).setVisibility(View.GONE);

					((TextView)rl.getChildAt(1)).setTextColor(Color.WHITE);
					((TextView)rl.getChildAt(1)).setTextSize(this.getResources().getInteger(R.integer.PUNTUACIONES_TAMANO_TEXTO_SOLAPA));
					((TextView)rl.getChildAt(1)).setPadding(0, 0, 0, 5);
				} catch(Exception e) { }

				// The tab height is kept in dp as an integer resource and converted to pixels with
				// the density.
				rl.getLayoutParams().height = (int)(this.getResources().getInteger(R.integer.PUNTUACIONES_ALTO_SOLAPA) * Dimensiones.escala);

			} catch (Exception e) { }
		}

		// Tab indexes 0, 1 and 2 follow the order of the addTab calls. An absent or unknown MODO
		// leaves the default tab selected.
		String displayStartTab = this.getIntent().getStringExtra("MODO");
		if (displayStartTab != null && displayStartTab.equals("CLASICO")) {
			tabWidget.setCurrentTab(0);
			tabHost.setCurrentTab(0);
		}
		else if (displayStartTab != null && displayStartTab.equals("CONTRARRELOJ")) {
			tabWidget.setCurrentTab(1);
			tabHost.setCurrentTab(1);
		}
		else if (displayStartTab != null && displayStartTab.equals("TU_FOTO")) {
			tabWidget.setCurrentTab(2);
			tabHost.setCurrentTab(2);
		}

		// Must run after the inflate, since the loaders find their views by id.
		loadModeScores(IdPuntuacion, false);
		loadModeScores(IdPuntuacion, true);
		loadPhotoScores(IdPuntuacion);
		
		// Definir anuncio
		int adHeight = AdBannerHelper.getAdHeight((int)screenWidthDp);
		((LinearLayout)findViewById(R.id.layout_contrarreloj)).setPadding(0, 0, 0, (int)(adHeight * dm.density));
		((LinearLayout)findViewById(R.id.layout_modo_clasico)).setPadding(0, 0, 0, (int)(adHeight * dm.density));
		((LinearLayout)findViewById(R.id.layout_tu_foto)).setPadding(0, 0, 0, (int)(adHeight * dm.density));

		// The tabs above were padded by the ad height converted from dp to pixels (for example, 50
		// dp at density 2.0 is 100 px) so that their lists end above this banner in the root
		// layout.
		bannerAd = AdBannerHelper.addAdToContainer(
			"YOUR_SCORES_BANNER_AD_UNIT_ID", this, (int)screenWidthDp, (int)screenHeightDp, dm.density, (RelativeLayout)findViewById(R.id.layout_root)
		);
		AdBannerHelper.loadAdRequest(bannerAd);
	}

	@Override
	protected void onDestroy() {
		// bannerAd is assigned at the end of onCreate and released here before the activity's own
		// teardown.
		bannerAd.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
