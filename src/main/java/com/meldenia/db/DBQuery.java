/*
 * Notification data access over the DBAdapter.instance singleton. Inserts map NotificationDTO
 * fields to the Notification table's columns, and reads map each row back into a new DTO. Generic
 * insert, update, delete and raw SQL calls are passed straight to the adapter.
 */
package com.meldenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.Utils;

import java.util.ArrayList;

public class DBQuery implements DBConstants {
    private DBAdapter mDBAdapter;
    public DBQuery(Context context){
        // Every DBQuery shares one adapter, and the context passed here becomes that adapter's
        // static context.
        mDBAdapter = DBAdapter.instance(context);
    }

    public int insertNotification(NotificationDTO dto){
        ContentValues values = new ContentValues();
        values.put(TB_NOTIFICATION_BODY, dto.notificationBody);
        values.put(TB_NOTIFICATION_TIME, dto.notificationTime);
        values.put(TB_NOTIFICATION_TITLE, dto.notificationTitle);

        // The value returned is the new row id, or -1 if the insert failed.
        int id = insertData(TABLE_NOTIFICATION, values);
        Utils.printLogs("DBQuery id" + id);
        return id;
    }

    //To get all notifications from DB
    public ArrayList<NotificationDTO> getAllNotifications(){
        NotificationDTO dto;
        ArrayList<NotificationDTO> notification = new ArrayList<>();
        // Rows are sorted by the stored time string, so the order is text order of that column.
        Cursor cursor= mDBAdapter.executeRawQuery("SELECT * FROM "+TABLE_NOTIFICATION +" order by "+TB_NOTIFICATION_TIME + " DESC");
        // A null cursor or an empty table yields an empty list.
        if(cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                dto = new NotificationDTO();
                dto.notificationTime =cursor.getString(cursor.getColumnIndex(TB_NOTIFICATION_TIME));
                dto.notificationTitle =cursor.getString(cursor.getColumnIndex(TB_NOTIFICATION_TITLE));
                dto.notificationBody =cursor.getString(cursor.getColumnIndex(TB_NOTIFICATION_BODY));

                notification.add(dto);
            }while(cursor.moveToNext());
        }
        // Closed here because executeRawQuery leaves the cursor to its caller.
        if(cursor!=null)
            cursor.close();
        return notification;
    }



    public boolean deleteAllNotifications(){
        // A null where clause deletes every row; true is returned whatever the count.
        deleteData(TABLE_NOTIFICATION,null);
        return true;
    }

    public int insertData(String table, ContentValues values){
        return mDBAdapter.insertData(table,values);
    }

    public int updateData(String table, ContentValues values, String where){
        return mDBAdapter.updateData(table, values, where);
    }

    public int deleteData(String table, String where){
        return mDBAdapter.deleteData(table, where);
    }

    public void executeQuery(String query){
        mDBAdapter.execSQL(query);
    }
    /**
     * The query goes straight to execSQL, so it must be a complete SQL statement.
     */
    public void deleteTable(String query)
    {
        mDBAdapter.execSQL(query);
    }
}
