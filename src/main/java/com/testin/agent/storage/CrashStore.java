/*
 * Stores crash records in the crashtable of the shared SQLite database and reads them back as
 * CrashRecord objects. Rows tagged 11 are merged by msg and et, with a ct counter and a total cap
 * kept by trimOldCrashes. Rows tagged 10 are capped on insert by insertCrash. Each upload round
 * bumps max_upload_num and deletes rows that reach the configured maximum. Every public data
 * method is synchronized on the store, and each one opens a database through helper and closes it
 * in its finally block.
 */
package com.testin.agent.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.config.AgentConfig;
import com.testin.agent.log.AgentLog;

import java.util.ArrayList;
import java.util.List;

public class CrashStore {

    /**
     * Kept for AgentConfig limit lookups and for building the helper.
     */
    private Context context;
    /**
     * Null until ensureHelper runs; every data method dereferences it, which is why the
     * constructor calls ensureHelper before returning.
     */
    private StorageHelper helper = null;

    public CrashStore(Context context) {
        this.context = context;
        ensureHelper();
    }

    /**
     * Copies the cursor's current row into a new CrashRecord by column name, so it does not depend
     * on column order in SELECT * results; the ct column fills count. The caller must already have
     * moved the cursor onto a row.
     */
    private CrashRecord readRecord(Cursor cursor) {
        CrashRecord record = new CrashRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setType(cursor.getString(cursor.getColumnIndex("type")));
        record.setTime(cursor.getString(cursor.getColumnIndex("time")));
        record.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        record.setDei(cursor.getString(cursor.getColumnIndex("dei")));
        record.setPro(cursor.getString(cursor.getColumnIndex("pro")));
        record.setMach(cursor.getString(cursor.getColumnIndex("mach")));
        record.setOti(cursor.getString(cursor.getColumnIndex("oti")));
        record.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        record.setNwt(cursor.getString(cursor.getColumnIndex("nwt")));
        record.setAct(cursor.getString(cursor.getColumnIndex("act")));
        record.setEt(cursor.getString(cursor.getColumnIndex("et")));
        record.setLog(cursor.getString(cursor.getColumnIndex("log")));
        record.setCsc(cursor.getString(cursor.getColumnIndex("csc")));
        record.setCpun(cursor.getString(cursor.getColumnIndex("cpun")));
        record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
        record.setCrashedNum(cursor.getInt(cursor.getColumnIndex("crashed_num")));
        record.setMaxUploadNum(cursor.getInt(cursor.getColumnIndex("max_upload_num")));
        record.setCount(cursor.getInt(cursor.getColumnIndex("ct")));
        return record;
    }

    /**
     * Leaves _id out so SQLite assigns it on insert, and writes ct as 1 whatever count the record
     * carries, because a new row stands for one occurrence that saveCrash later increments.
     */
    private ContentValues toContentValues(CrashRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.getType());
        values.put("time", record.getTime());
        values.put("tag", record.getTag());
        values.put("dei", record.getDei());
        values.put("pro", record.getPro());
        values.put("mach", record.getMach());
        values.put("oti", record.getOti());
        values.put("msg", record.getMsg());
        values.put("nwt", record.getNwt());
        values.put("act", record.getAct());
        values.put("et", record.getEt());
        values.put("log", record.getLog());
        values.put("csc", record.getCsc());
        values.put("cpun", record.getCpun());
        values.put("uuid", record.getUuid());
        values.put("crashed_num", record.getCrashedNum());
        values.put("max_upload_num", record.getMaxUploadNum());
        values.put("ct", 1);
        return values;
    }

    // Drops the oldest tag=11 row once the summed count exceeds the configured limit.
    private void trimOldCrashes() {
        // countCrashes sums ct rather than counting rows, and calling it from inside saveCrash
        // works because Java monitors are reentrant. Example: rows with ct 1, 2 and 4 total 7;
        // with a limit of 5 this call deletes only the single oldest row, so the total can stay
        // above the limit until later saves trim again.
        if (this.countCrashes() > AgentConfig.getMaxStoredCrashes(this.context)) {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM crashtable where tag=11 ORDER BY time ASC", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                db.execSQL(new StringBuilder().append("Delete From crashtable where _id=").append(cursor.getInt(0)).toString());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens TestinAgent.db at schema version 14, the same name and version StartStore uses, so
     * both stores work on one database file.
     */
    public void ensureHelper() {
        if (this.helper == null) {
            this.helper = new StorageHelper(this.context, "TestinAgent.db", 14);
        }
    }

    /**
     * Returns true only when a new row was inserted; merging into an existing row returns false,
     * and so does any exception, which is logged instead of thrown.
     */
    public synchronized boolean saveCrash(CrashRecord record) {
        SQLiteDatabase db = null;
        boolean inserted = false;
        ContentValues values = null;
        Cursor cursor = null;
        try {
            db = this.helper.getWritableDatabase();
            // String.valueOf turns a null msg or et into the text "null", so such a record only
            // matches rows holding that literal text.
            cursor = db.rawQuery("SELECT _id FROM crashtable where tag=11 and msg=? and et=?",
                    new String[]{String.valueOf(record.getMsg()), String.valueOf(record.getEt())});
            if (cursor.getCount() > 0) {
                // An identical crash is already stored: bump its counter and time instead of inserting.
                cursor.moveToFirst();
                db.execSQL(new StringBuilder().append("update crashtable set ct=ct+1 ").append(", time=").append(record.getTime()).append(" where _id=").append(cursor.getInt(0)).toString());
            } else {
                values = this.toContentValues(record);
                inserted = db.insert("crashtable", null, values) != -1;
            }
            // Runs after both branches, so the cap is also checked when only an existing counter
            // grew.
            this.trimOldCrashes();
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (values != null) {
                values.clear();
            }
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return inserted;
    }

    /**
     * Returns 0 if the query throws, since the exception is logged and count keeps its initial
     * value.
     */
    public synchronized int countCrashes() {
        SQLiteDatabase db = null;
        int count = 0;
        Cursor cursor = null;
        try {
            db = this.helper.getWritableDatabase();
            cursor = db.rawQuery("SELECT sum(ct) FROM crashtable where tag=11", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column is looked up by the literal expression name "sum(ct)", so a change to
                // the SELECT expression needs the same change here.
                count = cursor.getInt(cursor.getColumnIndex("sum(ct)"));
            }
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Adds a row without merging, first making room among rows tagged 10. When their number has
     * reached the configured upload maximum, the first row the query returns is deleted. Example:
     * a limit of 3 with 3 such rows gives one delete and one insert, leaving 3. Returns true only
     * if the insert succeeded.
     */
    public synchronized boolean insertCrash(CrashRecord record) {
        SQLiteDatabase db = null;
        boolean inserted = false;
        ContentValues values = null;
        Cursor cursor = null;
        try {
            db = this.helper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM crashtable where tag=10", null);
            cursor.moveToFirst();
            int num = AgentConfig.getMaxCrashUploads(this.context);
            if (cursor.getCount() >= num) {
                db.execSQL(new StringBuilder().append("Delete From crashtable where _id=").append(cursor.getInt(0)).toString());
            }
            // The new row takes its tag from the record, so it is not forced to 10.
            values = this.toContentValues(record);
            inserted = db.insert("crashtable", null, values) != -1;
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (values != null) {
                values.clear();
            }
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return inserted;
    }

    /**
     * Returns rows tagged 11 as CrashRecords, or an empty list when none exist or the query fails.
     */
    public synchronized List getCrashes() {
        SQLiteDatabase db =null;
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            db = this.helper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM crashtable where tag=11", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    list.add(this.readRecord(cursor));
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same mapping as getCrashes, but over every row of any tag.
     */
    public synchronized List getAllCrashes() {
        SQLiteDatabase db = null;
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            db = this.helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM crashtable", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    list.add(this.readRecord(cursor));
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public synchronized void clearAllCrashes() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            db.execSQL("delete from crashtable;");
            // Resets crashtable's counter in sqlite_sequence, which SQLite keeps for AUTOINCREMENT
            // keys, so new ids are numbered from the start again.
            db.execSQL("update sqlite_sequence set seq=0 where name='crashtable';");
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public synchronized void clearReportedCrashes() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            // Removes only rows tagged 11 and leaves rows with other tags in place.
            db.execSQL("DELETE FROM crashtable where tag=11");
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public synchronized void incrementUploadCountAndPrune() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            // Counts one more upload attempt for each row tagged 11.
            db.execSQL("UPDATE crashtable set max_upload_num=max_upload_num+1 where tag=11");
            int num = AgentConfig.getMaxCrashUploads(this.context);
            // The delete is not limited to tag 11: any row whose counter has reached the maximum
            // is removed. Example: with a limit of 3, a row at 2 becomes 3 and is deleted.
            db.execSQL(new StringBuilder().append("DELETE FROM crashtable where max_upload_num>=").append(num).toString());
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Like incrementUploadCountAndPrune, but bumps every row of any tag before the same prune.
     */
    public synchronized void incrementAllUploadCountAndPrune() {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getReadableDatabase();
            db.execSQL("UPDATE crashtable set max_upload_num=max_upload_num+1");
            int num = AgentConfig.getMaxCrashUploads(this.context);
            db.execSQL(new StringBuilder().append("DELETE FROM crashtable where max_upload_num>=").append(num).toString());
        } catch (Exception e) {
            AgentLog.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
