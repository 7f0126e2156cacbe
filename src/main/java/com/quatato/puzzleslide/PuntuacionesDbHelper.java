/*
 * Stores each finished game as a row of Puntuaciones and answers the game's queries: total points,
 * best results per level, statistics and grouped counts. Each method opens the database, runs one
 * query or insert, and closes it again. Rows come in two kinds: world levels fill Mundo and Nivel,
 * while free games (mundo == -1) fill Ancho, Alto and Dificultad and leave Mundo null. The queries
 * pick one kind through the mundo filters, and several counts pass a query string to the base
 * class's countRows.
 */
package com.quatato.puzzleslide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatato.arquitectura.DatabaseHelper;

import java.util.HashMap;

public final class PuntuacionesDbHelper extends DatabaseHelper {	
	 /**
	  * Mundo, Nivel, Ancho, Alto and Dificultad may be NULL, because each kind of row leaves some
	  * of them unset. onCreate runs this statement.
	  */
	 private String sqlCreacion = "CREATE TABLE Puntuaciones (" +
     		"PuntuacionId INTEGER PRIMARY KEY AUTOINCREMENT, " +
     		"Mundo INTEGER, " +
     		"Nivel INTEGER, " +
     		"ModoContrarreloj INTEGER NOT NULL, " +
     		"Ancho INTEGER, " +
     		"Alto INTEGER, " +
     		"Dificultad INTEGER, " +
     		"Puntos INTEGER NOT NULL, " +
     		"Segundos INTEGER NOT NULL, " +
     		"Pasos INTEGER NOT NULL, " +
     		"Estrellas INTEGER NOT NULL, " +
     		"Fecha TEXT NOT NULL)";
     
     public PuntuacionesDbHelper(Context context) {
         // The database file is named "puzzleslide.db".
         super(context, "puzzleslide.db");
     }

     /**
      * Adds up Puntos over every row, world levels and free games alike. It returns 0 if the
      * database cannot be opened.
      */
     public long sumaPuntos() {
         long sumaPuntos = 0;
     	SQLiteDatabase db = getReadableDatabase();
         if (db != null) {
         	Cursor c = db.rawQuery("select sum(Puntos) from Puntuaciones ", null);
         	if (c.moveToFirst()) {
         		sumaPuntos = c.getLong(0);
         	}
         	if (c != null && !c.isClosed()) {
         		c.close();
         	}
         	db.close();
         }
         return sumaPuntos;
     }
     
     /**
      * The query yields one row for each distinct (mode, world, level) combination that has at
      * least one game with this many stars or more. That query goes to countRows. For example, a
      * level cleared twice with 3 stars forms one row for estrellas = 3.
      */
     public long contarCombinacionesEstrellas(int estrellas) {
     	String sql = "select modocontrarreloj, mundo, nivel, min(estrellas) from puntuaciones where mundo is not null and estrellas >= " + estrellas + " group by modocontrarreloj, mundo, nivel order by modocontrarreloj, mundo, nivel";
     	return this.countRows(sql);
     }
     
     /**
      * Returns the new row id, or -1 when the database is null or the insert fails.
      */
     public long insertPuntuacion(int mundo, int nivel, boolean modoContrarreloj, int ancho, int alto, int dificultad, int puntos, int segundos, int pasos, int estrellas, String fecha) {
     	long lineaId = -1;
     	SQLiteDatabase db = getWritableDatabase();
     	if (db!=null) {
     		ContentValues values = new ContentValues();
     		// Only the columns for the game's kind are set. The others stay NULL, which the "mundo
     		// is null" and "mundo is not null" filters rely on.
     		if (mundo == -1) {
     			values.put("Ancho", ancho);
     			values.put("Alto", alto);    			
     			values.put("Dificultad", dificultad);    			
     		} else {
     			values.put("Mundo", mundo);
     			values.put("Nivel", nivel);    			
     		}
    		// In timed mode difficulty is also stored for world levels, since
    		// cargarMejoresPuntuaciones and contarContrarreloj filter on it.
    		if (modoContrarreloj) {
    			values.put("Dificultad", dificultad);    			
    		}
    		
     		// modoContrarreloj is stored as 1 or 0, and the queries test it with = 1 or = 0.
     		values.put("ModoContrarreloj", modoContrarreloj);
     		values.put("Puntos", puntos);
     		values.put("Segundos", segundos);
     		values.put("Pasos", pasos);
     		values.put("Estrellas", estrellas);
     		// Fecha is stored exactly as the text it is given.
     		values.put("Fecha", fecha);
     		lineaId = db.insert("Puntuaciones", null, values);
     		db.close();
     	}
     	return lineaId;
     }    
     
     /**
      * Returns the min, max and average of seconds, steps and points, keyed by the alias names.
      * The map is empty when no row matches or the database is null. World levels are filtered by
      * level, world and mode; free games by width, height and difficulty, whatever their mode.
      */
     public HashMap<String, String> getEstadisticas(int mundo, int nivel, boolean modoContrarreloj, int ancho, int alto, int dificultad) {
    	final String ALIAS_MIN_SEGUNDOS = "min_segundos";
    	final String ALIAS_MAX_SEGUNDOS = "max_segundos";
    	final String ALIAS_AVG_SEGUNDOS = "avg_segundos";
    	final String ALIAS_MIN_PASOS = "min_pasos";
    	final String ALIAS_MAX_PASOS = "max_pasos";
    	final String ALIAS_AVG_PASOS = "avg_pasos";
    	final String ALIAS_MIN_PUNTOS = "min_puntos";
    	final String ALIAS_MAX_PUNTOS = "max_puntos";
    	final String ALIAS_AVG_PUNTOS = "avg_puntos";
         HashMap<String, String> estadisticas = new HashMap<String, String>();
         SQLiteDatabase db = getReadableDatabase();
         if (db != null) {
         	String sql = "select nivel, " +
     	    		"min(segundos) as " + ALIAS_MIN_SEGUNDOS + ", " +
     	    		"max(segundos) as " + ALIAS_MAX_SEGUNDOS + ", " +
     	    		"avg(segundos) as " + ALIAS_AVG_SEGUNDOS + ", " +
		    		" min(pasos) as " + ALIAS_MIN_PASOS + ", " +
		    		"max(pasos) as " + ALIAS_MAX_PASOS + ", " +
		    		"avg(pasos) as " + ALIAS_AVG_PASOS + ", " +
		    		"min(puntos) as " + ALIAS_MIN_PUNTOS + ", " +
		    		"max(puntos) as " + ALIAS_MAX_PUNTOS + ", " +
		    		"avg(puntos) as " + ALIAS_AVG_PUNTOS +
         			" from puntuaciones";
         	if (mundo != -1) {
         		sql += " where nivel = " + nivel + " and mundo = " + mundo;
         		sql += " and modoContrarreloj = " + (modoContrarreloj ? "1" : "0");
         	} else {
         		sql += " where ancho = " + ancho + " and alto = " + alto + " and dificultad = " + dificultad;
         	}
         	// Each filter leaves a single nivel value (a free game's nivel is NULL), so the
         	// grouping gives at most one row, and only the first row is read.
         	sql += " group by nivel";
         	Cursor c = db.rawQuery(sql, null);
         	if (c.moveToFirst()) {
         		estadisticas.put(ALIAS_MIN_SEGUNDOS, c.getString(1));
         		estadisticas.put(ALIAS_MAX_SEGUNDOS, c.getString(2));
         		// Averages are formatted with %.0f, so an average of 41.6 seconds becomes "42".
         		estadisticas.put(ALIAS_AVG_SEGUNDOS, String.format("%.0f", c.getFloat(3)));
         		estadisticas.put(ALIAS_MIN_PASOS, c.getString(4));
         		estadisticas.put(ALIAS_MAX_PASOS, c.getString(5));
         		estadisticas.put(ALIAS_AVG_PASOS, String.format("%.0f", c.getFloat(6)));
         		estadisticas.put(ALIAS_MIN_PUNTOS, c.getString(7));
         		estadisticas.put(ALIAS_MAX_PUNTOS, c.getString(8));
         		estadisticas.put(ALIAS_AVG_PUNTOS, String.format("%.0f", c.getFloat(9)));
         	}
         	if (c != null && !c.isClosed()) {
         		c.close();
         	}
         	db.close();
         }
         return estadisticas;
     }
     
     /**
      * Fills the caller's arrays at index level - 1; for example, the best result for level 3 goes
      * to index 2. Levels with no rows keep whatever values the caller put there. In timed mode
      * the query also filters by difficulty.
      */
     public void cargarMejoresPuntuaciones(int mundo, boolean modoContrarreloj, int dificultad, int[] mejorSegundos, int[] mejorEstrellas) {
     	SQLiteDatabase db = getReadableDatabase();
         if (db != null) {
         	// Mejores segundos y estrellas de cada nivel del mundo
         	String sql = "select nivel, min(segundos) as Segundos, max(estrellas) Estrellas" +
     	    		" from puntuaciones " +
     	    		" where mundo = " + mundo + " and nivel <> -1 " +
     	    		" and modocontrarreloj = " + (modoContrarreloj ? "1" : "0") +
         			(modoContrarreloj ? " and dificultad = " + dificultad : "") +
     	    		" group by nivel order by nivel";
         	Cursor c = db.rawQuery(sql, null);
         	if (c.moveToFirst()) {
         		do {
         			// min(segundos) and max(estrellas) are worked out separately, so the best time
         			// and the most stars may come from different games.
         			mejorSegundos[c.getInt(0) - 1] = c.getInt(1);
         			mejorEstrellas[c.getInt(0) - 1] = c.getInt(2);
         		} while (c.moveToNext());
         	}

         	if (c != null && !c.isClosed()) {
         		c.close();
         	}
         	db.close();
         }
     }
         
     /**
      * Returns the game count of the most-played (mode, world, level) group, read from the first
      * row after sorting by count descending. It returns 0 when there are no world-level rows.
      */
     public long contarPartidasTop() {
     	final String ALIAS_TOTAL = "total";
     	long totalRecords = 0;
     	SQLiteDatabase db = getReadableDatabase();
         if (db != null) {
         	String sql = "select mundo, nivel, modocontrarreloj, count(*) " + ALIAS_TOTAL + 
     	    		" from puntuaciones where mundo is not null and nivel is not null" + 
     	    		" group by modocontrarreloj, mundo, nivel" +
         			" order by total desc";
         	Cursor c = db.rawQuery(sql, null);
         	if (c.moveToFirst()) {
         		totalRecords = c.getLong(3);
         	}
         	if (c != null && !c.isClosed()) {
         		c.close();
         	}
         	db.close();
         }    	 
         return totalRecords;    	
     }
    
     /**
      * The query gives one row for each world level played in timed mode at this difficulty.
      */
     public long contarContrarreloj(int dificultad) {
 	    	String sql = "select mundo, nivel,  count(*) total from puntuaciones" +
 		    		" where modocontrarreloj = 1 and dificultad = " + dificultad + 
 			    	" group by mundo, nivel order by mundo, nivel";
 	    	return this.countRows(sql);
     }

    /**
     * Each matching free game is its own row, so repeated games with the same settings are each
     * counted.
     */
    public long contarPartidasLibres(int ancho) {
    	String sql = "select PuntuacionId from puntuaciones where mundo is null and dificultad >= 1 and ancho >= " + ancho;
    	return this.countRows(sql);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlCreacion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
