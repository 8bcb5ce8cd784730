/*
 * Table and column names of the notification store, inherited by DBQuery.
 */
package com.meldenia.db;

public interface DBConstants{

    String TABLE_NOTIFICATION="Notification";

    String TB_NOTIFICATION_BODY="NotificationBody";
    String TB_NOTIFICATION_TIME="NotificationTime";
    String TB_NOTIFICATION_TITLE="NotificationTitle";

}
