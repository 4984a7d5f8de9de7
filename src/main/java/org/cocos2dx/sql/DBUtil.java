/*
 * Keeps scheduled push entries (id, trigger time, interval, behavior, title, message) in a SQLite
 * table named pushInfo and turns rows back into PushInfo objects. Each public method opens the
 * database through the helper, runs its statement, and closes it again, so the db field holds a
 * live connection only between a matching open() and close(). insert works as an upsert: it first
 * asks query(id) and hands off to update when the row already exists.
 */
package org.cocos2dx.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.PushInfo;

public class DBUtil {
    DBHelper dbHelper = null;
    /**
     * Null until the first open(), and it keeps the closed handle after close().
     */
    SQLiteDatabase db;

    public DBUtil(Context context){
    	dbHelper = new DBHelper(context);
    }

    private void open() {
        db = dbHelper.getReadableDatabase();
    }

    private void close() {
        db.close();
    }
    
    public void insert(int id,long triggerAtMillis,int intervalMillis,int behavior,String title,String message){    	
    	// query(id) opens and closes its own connection, so the existence check and the write that
    	// follows run on separate connections.
    	if(query(id)){
    		update(id,triggerAtMillis,intervalMillis,behavior,title,message);
    	}else{
            open();
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("triggerAtMillis", triggerAtMillis);
            cv.put("intervalMillis", intervalMillis);
            cv.put("behavior", behavior);
            cv.put("title", title);
            cv.put("message", message);
            db.insert("pushInfo", null, cv);
            close();    		
    	}
    }
    
    public List<PushInfo> query(){
    	List<PushInfo> pushInfoList = new ArrayList<PushInfo>(); 
    	
        open();
        String sql= "select id,triggerAtMillis,intervalMillis,behavior,title,message from pushInfo";        
        
        Cursor cursor = db.rawQuery(sql, null);
        
        // Every row becomes one PushInfo, so an empty table gives an empty list rather than null.
        while(cursor.moveToNext()){
        	PushInfo pi = new PushInfo();
        	
        	int id_index = cursor.getColumnIndex("id");
        	int id = cursor.getInt(id_index);
        	
        	int triggerAtMillis_index = cursor.getColumnIndex("triggerAtMillis");
        	// triggerAtMillis is read as a long, while intervalMillis and behavior are read as
        	// ints, matching the parameter types of insert and update.
        	long triggerAtMillis = cursor.getLong(triggerAtMillis_index);
        	
        	int intervalMillis_index = cursor.getColumnIndex("intervalMillis");
        	int intervalMillis = cursor.getInt(intervalMillis_index);
        	
        	int behavior_index = cursor.getColumnIndex("behavior");
        	int behavior = cursor.getInt(behavior_index);
        	
        	int title_index = cursor.getColumnIndex("title");
        	String title = cursor.getString(title_index);
        	
        	int message_index = cursor.getColumnIndex("message");
        	String message = cursor.getString(message_index);
        	
        	pi.setId(id);
        	pi.setTriggerAtMillis(triggerAtMillis);
        	pi.setIntervalMillis(intervalMillis);
        	pi.setBehavior(behavior);
        	pi.setTitle(title);
        	pi.setMessage(message);
        	
        	pushInfoList.add(pi);
        }
        cursor.close();
    	close();    	
    	return pushInfoList;
    }
    
    // Returns true if a row with the given id exists.
    public boolean query(int id){

        open();
        // The id is bound as text, for example 7 becomes "7".
        String str_id = id+"";
        String sql= "select * from pushInfo where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{str_id});
        // moveToNext is true only when at least one row matched.
        boolean exists = cursor.moveToNext();
        cursor.close();
    	close();    	
        return exists;
    }
    
    public void update(int id,long triggerAtMillis,int intervalMillis,int behavior,String title,String message){    	

    	open();
    	String str_id = id+"";
    	String str_triggerAtMillis = triggerAtMillis+"";
    	String str_intervalMillis = intervalMillis+"";
    	String str_behavior = behavior+"";
    	
        String sql= "update pushInfo set triggerAtMillis=?,intervalMillis=?,behavior=?,title=?,message=? where id=?"; 
        
        // The argument array must follow the placeholder order, with the id last for the where
        // clause.
        db.execSQL(sql,new String[]{str_triggerAtMillis,str_intervalMillis,str_behavior,title,message,str_id});

    	close();    	

    }
    
    public void delete(int id){
    	open();
    	String str_id = id+"";
        // Deleting an id that has no row changes nothing.
        db.delete("pushInfo", "id=?", new String[]{str_id});
        close(); 
    }

}
