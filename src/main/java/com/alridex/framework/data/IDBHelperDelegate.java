/*
 * Lets the owner of a DBHelper take over creating or upgrading single tables; the Complete calls
 * follow every table, whether or not the delegate did the work.
 */
package com.alridex.framework.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * Asked before DBHelper creates or upgrades a table: true means the delegate did it itself.
 */
public interface IDBHelperDelegate {
	boolean onCreate(SQLiteDatabase db, String tableName);
	void onCreateComplete(SQLiteDatabase db, String tableName);
	boolean onUpgrade(SQLiteDatabase db, String tableName, int oldVersion, int newVersion);
	void onUpgradeComplete(SQLiteDatabase db, String tableName, int oldVersion, int newVersion);
}
