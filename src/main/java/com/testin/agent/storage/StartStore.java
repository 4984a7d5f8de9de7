/*
 * Keeps queued start records in the starttable of the same SQLite database that CrashStore uses.
 * Reads wrap the text of column 1 into UploadItems typed "register". An upload counter rises on
 * each attempt, and rows whose max_upload_num reaches the configured maximum are deleted. Every
 * public method is synchronized and opens and closes its own database handle.
 */
package com.testin.agent.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.config.AgentConfig;
import com.testin.agent.log.AgentLog;
import com.testin.agent.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

public class StartStore {

    /**
     * Used for the helper and for the upload limit lookup.
     */
    private Context context;
    /**
     * Null until ensureHelper runs, which the constructor does before any method can use it.
     */
    private StorageHelper helper = null;

    public StartStore(Context context) {
        this.context = context;
        ensureHelper();
    }

    public synchronized void ensureHelper() {
        if (this.helper == null) {
            this.helper = new StorageHelper(this.context, "TestinAgent.db", 14);
        }
    }

    // An id of -1 targets the most recently inserted row.
    public synchronized void deleteStart(int id) {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            if (id == -1) {
                // The subquery picks the largest _id, the row inserted last; on an empty table it
                // yields NULL, so nothing is deleted.
                sb.append("Delete From starttable where _id").append("=(select max(_id) from starttable)");
            } else {
                sb.append("Delete From starttable where _id=").append(id);
            }
            db.execSQL(sb.toString());
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the row the cursor ends on after moveToLast, or null when the table is empty or the
     * query fails.
     */
    public synchronized UploadItem getLastStart() {
        UploadItem record = null;
        SQLiteDatabase db =null;
        Cursor cursor = null;
        try {
            db = this.helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM starttable", null);
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                record = new UploadItem();
                record.setType("register");
                // Only the second column is read; the other columns do not reach the UploadItem.
                record.setContent(cursor.getString(1));
            }
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return record;
    }

    // An id of -1 targets the most recently inserted row.
    public synchronized void incrementStartUploadCount(int id) {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            if (id == -1) {
                sb.append("update starttable set max_upload_num=max_upload_num+1 where _id").append("=(select max(_id) from starttable)");
            } else {
                sb.append("update starttable set max_upload_num=max_upload_num+1 where _id=").append(id);
            }
            db.execSQL(sb.toString());
            // Runs after the increment and covers every row, not only the one just bumped.
            // Example: with a limit of 2, a row at 1 becomes 2 and is deleted here.
            db.execSQL(new StringBuilder().append("Delete From starttable where max_upload_num>=").append(AgentConfig.getMaxStartUploads(this.context)).toString());
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Builds one "register" UploadItem per row in query order, returning an empty list when there
     * are none or on error.
     */
    public synchronized List getStarts() {
        List list = new ArrayList();
        Cursor cursor =null;
        SQLiteDatabase db =null;
        try {
            db = this.helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM starttable", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    UploadItem record = new UploadItem();
                    record.setType("register");
                    record.setContent(cursor.getString(1));
                    list.add(record);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    public synchronized void clearStarts() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            db.execSQL("delete from starttable;");
            // Resets starttable's sqlite_sequence counter so that later ids are numbered from the
            // start again.
            db.execSQL("update sqlite_sequence set seq=0 where name='starttable';");
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public synchronized void incrementAllStartUploadCounts() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            // Counts an upload attempt for every queued row at once, and the next statement prunes
            // each row that reaches the maximum.
            db.execSQL("update starttable set max_upload_num=max_upload_num+1");
            db.execSQL(new StringBuilder().append("delete From starttable where max_upload_num>=").append(AgentConfig.getMaxStartUploads(this.context)).toString());
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
