/*
 * Wraps one SQLiteOpenHelper behind a process-wide singleton and runs raw queries, inserts,
 * updates, deletes, counts and sums on the shared connection. openDataBase must have run once
 * before any query method, because db stays null until then; close leaves the connection open.
 */
package com.solvevan.chamno.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's SQLite database GlobalVariable.DB_NAME, one instance per process. Its tables are made
 * on first open from assets/schema.sql. The DAOs open and close it around every call, from the UI
 * thread and from AsyncTasks, and often close it twice: the connection is opened once and stays
 * open for the process, so one thread's close never pulls it from under another.
 */
public class DBAdapter {

	private static DBAdapter instance = null;

	private SQLiteOpenHelper helper;
	private volatile SQLiteDatabase db;

	/**
	 * The context is used only by the first call (ALogin, with a real activity); later callers
	 * may pass null.
	 */
	public static synchronized DBAdapter getDBAdapterInstance(Context context) {
		if (null == instance) {
			// The application context is stored, not the caller's, so the singleton keeps no
			// activity alive; a null context on the first call would throw.
			instance = new DBAdapter(context.getApplicationContext());
		}
		return instance;
	}

	private DBAdapter(final Context context) {
		// Version 1 with an empty onUpgrade: onCreate runs only when the database file does not
		// yet exist.
		helper = new SQLiteOpenHelper(context, GlobalVariable.DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// schema.sql holds plain statements separated by ';'
				try (Scanner scanner = new Scanner(context.getAssets().open("schema.sql"), "UTF-8")) {
					// Splitting on every ';' means no statement in schema.sql may contain one
					// inside a string or trigger body.
					scanner.useDelimiter(";");
					while (scanner.hasNext()) {
						String sql = scanner.next().trim();
						if (sql.length() > 0) {
							db.execSQL(sql);
						}
					}
				} catch (IOException e) {
					// A missing or unreadable schema file makes opening the database fail instead
					// of leaving it without tables.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized void openDataBase() {
		// Reopens only when there is no usable connection, so repeated calls from the DAOs are
		// cheap.
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	public boolean isOpen() {
		return db != null && db.isOpen();
	}

	/**
	 * Ends a DAO call. The connection is shared by every thread and stays open, so this may be
	 * called any number of times.
	 */
	public void close() {
	}

	/**
	 * Every row of the query, each as its column values in select order; NULL becomes "".
	 */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String sql, String[] selectionArgs) {
		ArrayList<ArrayList<String>> results = new ArrayList<ArrayList<String>>();
		// Column values are read as text whatever their stored type; for example a row (5, NULL,
		// 'a') comes back as ["5", "", "a"].
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String value = cursor.getString(i);
					row.add(value == null ? "" : value);
				}
				results.add(row);
			}
		} finally {
			cursor.close();
		}
		return results;
	}

	/** @return the new row id, or -1 on failure */
	public long insertRecordsInDB(String tableName, String nullColumnHack, ContentValues values) {
		return db.insert(tableName, nullColumnHack, values);
	}

	public int updateRecordsInDB(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(tableName, values, whereClause, whereArgs);
	}

	public int deleteRecordInDB(String tableName, String whereClause, String[] whereArgs) {
		return db.delete(tableName, whereClause, whereArgs);
	}

	public int count(String tableName, String where) {
		return count(0, tableName, where);
	}

	/** type is 0 at every caller and changes nothing; an empty where counts every row */
	public int count(int type, String tableName, String where) {
		return (int) DatabaseUtils.longForQuery(db, "select count(*)" + from(tableName, where), null);
	}

	public double sum(String tableName, String column, String where) {
		// Example: amounts 10.5 and 2 sum to "12.5", which parses to 12.5; no matching row gives
		// 0.
		return Double.parseDouble(sum_Str(tableName, column, where));
	}

	/** The sum as SQLite writes it, "0" when no row matches */
	public String sum_Str(String tableName, String column, String where) {
		String sum = DatabaseUtils.stringForQuery(db, "select sum(" + column + ")" + from(tableName, where), null);
		// SQLite's sum over no rows is NULL, which stringForQuery returns as null.
		return sum == null ? "0" : sum;
	}

	private String from(String tableName, String where) {
		// A null or empty where clause yields just " from " and the table name, so the query
		// covers every row.
		return " from " + tableName + (where == null || where.length() == 0 ? "" : " where " + where);
	}
}
