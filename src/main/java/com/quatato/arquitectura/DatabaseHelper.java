package com.quatato.arquitectura;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses supply onCreate and onUpgrade, and the schema version is fixed at 1.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	/**
	 * Cuenta el número de filas resultantes de una consulta.
	 * 
	 * @param sqlQuery
	 *            Consulta.
	 * @return Número de filas resultantes.
	 */
	protected final long countRows(String sqlQuery) {
		// Stays 0 when no database is opened. Each call opens the database and closes it again
		// itself.
		long res = 0;

		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			Cursor c = db.rawQuery(sqlQuery, null);
			res = c.getCount();

			if (c != null && !c.isClosed()) {
				c.close();
			}
			db.close();
		}
		return res;
	}
}
