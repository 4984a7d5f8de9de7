/*
 * Defines an SQLite schema through SQLiteOpenHelper: crashtable holds crash entries with an
 * autoincrement _id and count columns, and starttable holds content text. onCreate runs when the
 * database file is new.
 */
package com.testin.agent.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StorageHelper extends SQLiteOpenHelper {

    public StorageHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ct defaults to 1 and the two other number columns to 0, so an insert that leaves them
        // out still gets values.
        db.execSQL("CREATE TABLE IF NOT EXISTS crashtable (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, time INTEGER, tag INTEGER, "
                + "dei TEXT, pro TEXT, mach TEXT, oti TEXT, msg TEXT, nwt TEXT, act TEXT, et TEXT, log TEXT, csc TEXT, cpun TEXT, uuid TEXT, "
                + "crashed_num INTEGER DEFAULT 0, max_upload_num INTEGER DEFAULT 0, ct INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS starttable (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, max_upload_num INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables, so stored rows are lost and onCreate rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS crashtable");
        db.execSQL("DROP TABLE IF EXISTS starttable");
        onCreate(db);
    }
}
