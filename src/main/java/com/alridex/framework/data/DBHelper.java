/*
 * When the database is first made, builds each table's CREATE TABLE statement from its column map
 * and runs it; on a version change, drops and rebuilds each table. For every table, a delegate,
 * when one is given, is asked first and may do the work itself. The delegate is told afterwards in
 * either case. Tables are handled in the map's iteration order.
 */
package com.alridex.framework.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * Opens a database whose tables are given as table name -> (column -> SQL type); primaryKeys, when
 * given, names a table's key column. An upgrade drops and recreates each table.
 */
public class DBHelper extends SQLiteOpenHelper {
	private final Map<String, Map<String, String>> tables;
	private final Map<String, String> primaryKeys;
	private final IDBHelperDelegate delegate;

	public DBHelper(Map<String, Map<String, String>> tables, Map<String, String> primaryKeys, Context context,
			String name, SQLiteDatabase.CursorFactory factory, int version, IDBHelperDelegate delegate) {
		super(context, name, factory, version);
		this.tables = tables;
		this.primaryKeys = primaryKeys;
		this.delegate = delegate;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : tables.keySet()) {
			// A null delegate, or one that returns false, leaves creation to createTable.
			if (delegate == null || !delegate.onCreate(db, table)) {
				createTable(db, table);
			}
			if (delegate != null) {
				// Called even when the delegate created the table itself.
				delegate.onCreateComplete(db, table);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : tables.keySet()) {
			if (delegate == null || !delegate.onUpgrade(db, table, oldVersion, newVersion)) {
				// Dropping the table discards its rows before it is recreated.
				db.execSQL("DROP TABLE IF EXISTS " + table);
				createTable(db, table);
			}
			if (delegate != null) {
				delegate.onUpgradeComplete(db, table, oldVersion, newVersion);
			}
		}
	}

	private void createTable(SQLiteDatabase db, String table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
		// No key map, or no entry for this table, means no column is marked PRIMARY KEY.
		String key = primaryKeys == null ? null : primaryKeys.get(table);
		String separator = "";
		for (Map.Entry<String, String> column : tables.get(table).entrySet()) {
			// Example: columns id INTEGER and name TEXT with key id give CREATE TABLE t (id
			// INTEGER PRIMARY KEY, name TEXT), in the column map's order.
			sql.append(separator).append(column.getKey()).append(' ').append(column.getValue());
			if (column.getKey().equals(key)) {
				sql.append(" PRIMARY KEY");
			}
			separator = ", ";
		}
		db.execSQL(sql.append(")").toString());
	}
}
