/*
 * Stores text entries in the "cache" table of the SQLite database from SQLiteHelper, and can add,
 * delete, update and look them up. The constructor opens one writable database handle, and every
 * method uses that handle until dbClose. Lookups return each row as a map keyed "id" and "name",
 * highest id first.
 */
package com.common.myapplibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheUtils {
    private SQLiteDatabase db = null;
    private SQLiteHelper helper;
    private String t_name = "cache";

    public CacheUtils(Context context) {
        helper = new SQLiteHelper(context);
        // getWritableDatabase can create or upgrade the database file, so this constructor may do
        // disk work and should not run on the UI thread.
        db = helper.getWritableDatabase();
    }

    public void add(String text) {
        ContentValues values = new ContentValues();
        values.put("name", text);
        // The insert result is ignored, so a failed insert, which returns -1, is silent.
        db.insert(t_name, null, values);
    }

    public void del(String id) {
        String[] argsWhere = {id};
        // Deletes nothing when no row has this id.
        db.delete(t_name, "id=?", argsWhere);
    }

    public void clearAlldata() {
        db.delete(t_name, null, null);
    }

    /**
     * Matches rows on an exact "name" value, not on id, and returns an empty list when none match.
     */
    public List<HashMap<String, String>> searchByID(String name) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        String[] argsWhere = {name};
        // Sorting by "id desc" puts id 5 before id 3.
        Cursor cursor = db.query(t_name, null, "name=?", argsWhere, null,
                null, "id desc");
        while (cursor.moveToNext()) {
            map = new HashMap<String, String>();
            String TextID = cursor
                    .getString(cursor.getColumnIndex("id"));
            String TextName = cursor.getString(cursor
                    .getColumnIndex("name"));
            map.put("id", TextID);
            map.put("name", TextName);

            list.add(map);
        }
        cursor.close();
        return list;
    }

    public List<HashMap<String, String>> searchAll() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        Cursor cursor = db.query(t_name, null, null, null, null, null,
                "id desc");
        while (cursor.moveToNext()) {
            map = new HashMap<String, String>();
            String TextID = cursor
                    .getString(cursor.getColumnIndex("id"));
            String TextName = cursor.getString(cursor
                    .getColumnIndex("name"));
            map.put("id", TextID);
            map.put("name", TextName);
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void update(String id, String subname) {
        ContentValues values = new ContentValues();
        // add never sets subname, so the column keeps the table's default until this runs.
        values.put("subname", subname);
        String[] argsWhere = {id};
        db.update(t_name, values, "id=?", argsWhere);
    }

    public void dbClose() {
        // Later calls on this instance would use a closed database.
        db.close();
    }
}
