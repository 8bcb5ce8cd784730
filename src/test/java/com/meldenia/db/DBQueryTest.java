/*
 * Tests the notification database. DBAdapter copies the bundled a1Intra.sqlite to the app's
 * database path at version 5 and leaves an existing file alone on later starts, and DBQuery
 * inserts, lists and deletes notification rows. The public insert helper lets other tests seed the
 * table.
 */
package com.meldenia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.meldenia.DTOs.NotificationDTO;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBQueryTest {

    /**
     * Sets only the time, title and body, the three fields the list screen shows.
     */
    public static void insert(DBQuery dbQuery, String time, String title, String body) {
        NotificationDTO dto = new NotificationDTO();
        dto.notificationTime = time;
        dto.notificationTitle = title;
        dto.notificationBody = body;
        dbQuery.insertNotification(dto);
    }

    @Test
    public void bundledDatabaseIsCopiedUpgradedAndKeptOnTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("a1Intra.sqlite");
        // Robolectric gives each test a fresh app directory, so the file must not exist before
        // DBAdapter runs.
        assertFalse(file.exists());

        new DBAdapter(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(5, db.getVersion());
        // Raw SQL puts the row in with three values in column order. If the second DBAdapter
        // copied the file again, the row would be lost and the count below would be 0.
        db.execSQL("INSERT INTO Notification VALUES ('kept', '2026-12-01 08:00:00', 'title')");
        db.close();

        new DBAdapter(context);
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Notification"));
        db.close();
    }

    @Test
    public void insertsListsAndClearsMessages() {
        DBQuery dbQuery = new DBQuery(RuntimeEnvironment.getApplication());
        dbQuery.deleteAllNotifications();
        insert(dbQuery, "2026-12-01 08:00:00", "Title", "Body");

        List<NotificationDTO> stored = dbQuery.getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("Title", stored.get(0).notificationTitle);
        assertEquals("Body", stored.get(0).notificationBody);
        assertEquals("2026-12-01 08:00:00", stored.get(0).notificationTime);

        assertTrue(dbQuery.deleteAllNotifications());
        assertTrue(dbQuery.getAllNotifications().isEmpty());
    }
}
