/*
 * Opens the "clean_db" SQLite database at version 1 and creates its three tables on first use.
 * onUpgrade drops all three and recreates them, so any version change discards every stored row.
 */
package com.branetor.core.antivirus.work.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
    private String logTag;

    public Database(Context context) {
        super(context, "clean_db", null, 1);
        this.logTag = Database.class.getName();
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ps_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,stopTime LONG,packageName TEXT)");
        db.execSQL("create table game_boost_db(_id INTEGER PRIMARY KEY AUTOINCREMENT,packageName TEXT)");
        db.execSQL("create table connected_wifi_db(_id INTEGER PRIMARY KEY AUTOINCREMENT,ssid TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ps_history");
        db.execSQL("DROP TABLE IF EXISTS game_boost_db");
        db.execSQL("DROP TABLE IF EXISTS connected_wifi_db");
        onCreate(db);
    }
}
