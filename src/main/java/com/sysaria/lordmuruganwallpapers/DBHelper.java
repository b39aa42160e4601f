/*
 * SQLiteOpenHelper runs onCreate once, when it finds no database file. That run creates the fav
 * table and seeds every wallpaper as not favourite, so later updates on ids 0 to 54 always find
 * their row.
 */
package com.sysaria.lordmuruganwallpapers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds table fav: one row per wallpaper, count_id being its index in FirstPage's imagesList and
 * isfav 1 when it is a favourite. FirstPage only reads and updates rows, so they are made here.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table fav (count_id integer primary key, isfav integer)");
		// 54 is the last index of imagesList, as in FirstPage.
		for (int id = 0; id <= 54; id++) {
			// The loop inserts 55 rows, ids 0 through 54 inclusive. Each value is a bound
			// argument, not text joined into the SQL.
			db.execSQL("insert into fav (count_id, isfav) values (?, ?)", new Object[] { id, 0 });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
