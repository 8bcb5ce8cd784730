/*
 * Seeds the notification table with two rows through DBQueryTest.insert and opens
 * NotificationListActivity. It checks that the adapter holds both row maps, with the message that
 * has the later time at position 0.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.meldenia.db.DBQuery;
import com.meldenia.db.DBQueryTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    @Test
    public void listsStoredMessagesNewestFirst() {
        DBQuery dbQuery = new DBQuery(RuntimeEnvironment.getApplication());
        // Wiping the table first keeps rows left by other tests from changing the expected count
        // of two.
        dbQuery.deleteAllNotifications();
        DBQueryTest.insert(dbQuery, "2026-12-01 08:00:00", "Older", "first");
        DBQueryTest.insert(dbQuery, "2026-12-02 08:00:00", "Newer", "second");

        ListView list = Robolectric.buildActivity(NotificationListActivity.class).setup().get()
                .findViewById(R.id.notification_list);

        assertEquals(2, list.getAdapter().getCount());
        // SimpleAdapter's getItem returns the row map built in onCreate, so its keys are title,
        // body and time.
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("Newer", first.get("title"));
        assertEquals("second", first.get("body"));
        assertEquals("2026-12-02 08:00:00", first.get("time"));
        assertEquals("Older", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
    }
}
