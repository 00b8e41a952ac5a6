/*
 * Lazily created singleton that owns one DBHelper for the "profile" database, whose one table
 * holds a key column and a value column. init must run with a Context before either getter is
 * used. The class is also the helper's delegate: its create and upgrade hooks return false and its
 * completion hooks do nothing.
 */
package com.alridex.linkman.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alridex.framework.data.DBHelper;
import com.alridex.framework.data.IDBHelperDelegate;

import java.util.HashMap;
import java.util.Map;

public class DBManager implements IDBHelperDelegate {
		
	public static final String PROFILE = "profile";

	private static DBManager instance = null;

	private Context _context;
	
	private DBHelper _profileHelp;

	private DBManager() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time still get the same
	 * instance.
	 */
	public static synchronized DBManager getInstance() {
		if (instance == null)
			instance = new DBManager();
		return instance;
	}

	public void init(Context context) {
		// Once a non-null context is stored, later init calls do nothing, so the helper is built
		// only once.
		if (_context == null) {
			this._context = context;
						
			{
				Map<String, Map<String, String>> dbTables = new HashMap<String, Map<String, String>>();
				Map<String, String> records = new HashMap<String, String>();
				records.put("key", "VARCHAR(50)");
				records.put("value", "VARCHAR(500)");
				dbTables.put(PROFILE, records);
				// Passes this as the delegate, so the helper calls back into the hooks at the end
				// of the class.
				_profileHelp = new DBHelper(dbTables, null, _context, PROFILE, null, 1, this);
			}					
		}
	}

	/**
	 * The name matches without regard to case, so "Profile" also works. Any other name returns
	 * null. init must have run first, because _profileHelp is unset until then.
	 */
	public SQLiteDatabase getWritableDB(String dbName) {
		if (dbName.equalsIgnoreCase(PROFILE))
			return _profileHelp.getWritableDatabase();	
		else return null;
	}

	public SQLiteDatabase getReadableDB(String dbName) {
		if (dbName.equalsIgnoreCase(PROFILE))
			return _profileHelp.getReadableDatabase();
		else return null;		
	}
	
	public boolean onCreate(SQLiteDatabase userdb, String tableName) {
		return false;
	}

	public void onCreateComplete(SQLiteDatabase userdb, String tableName) {
		
	}

	public boolean onUpgrade(SQLiteDatabase userdb, String tableName,
			int oldVersion, int newVersion) {
		return false;
	}
	public void onUpgradeComplete(SQLiteDatabase userdb, String tableName,
			int oldVersion, int newVersion) {
		
	}
}
