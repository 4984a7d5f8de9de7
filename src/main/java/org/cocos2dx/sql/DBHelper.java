/*
 * Opens pushInfo.db at VERSION through SQLiteOpenHelper, which calls onCreate on first use and
 * onUpgrade when the stored version is older.
 */
package org.cocos2dx.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local notification store: one pushInfo table keyed by the notification id.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pushInfo.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An integer primary key is SQLite's rowid alias, so a second row with the same id fails
        // to insert.
        db.execSQL("create table pushInfo(id integer primary key, triggerAtMillis integer, intervalMillis integer,"
                + " behavior integer, title text, message text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade discards the stored notifications, then rebuilds an empty table.
        db.execSQL("drop table if exists pushInfo");
        onCreate(db);
    }
}
