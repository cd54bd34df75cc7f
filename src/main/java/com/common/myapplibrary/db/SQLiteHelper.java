/*
 * Opens or creates cache.db at version 1 and creates the single table on first open. onUpgrade
 * does nothing, so raising the version leaves the existing table as it is.
 */
package com.common.myapplibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind CacheUtils: one table "cache".
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE cache (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, subname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
