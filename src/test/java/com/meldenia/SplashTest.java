/*
 * Launches Splash with different intents and checks which screen it starts. A plain launcher
 * intent goes to the number check. A tapped tray message with a non-empty collapse_key is stored
 * and opens the message list, and an empty collapse_key falls back to the number check.
 */
package com.meldenia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.db.DBQuery;
import com.meldenia.db.DBQueryTest;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String nextScreen(Intent intent) throws Exception {
        Robolectric.buildActivity(Splash.class, intent).setup();
        // Screens.next returns null when nothing starts within three seconds, so a missed start
        // fails here with a NullPointerException rather than an assertion.
        return Screens.next(3000).getComponent().getClassName();
    }

    @Test
    public void freshLaunchOpensTheNumberCheck() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        assertEquals(CheckNumberActivity.class.getName(), nextScreen(launch));
    }

    @Test
    public void trayTapStoresTheMessagePrunesOldOnesAndOpensTheList() throws Exception {
        DBQuery dbQuery = new DBQuery(RuntimeEnvironment.getApplication());
        dbQuery.deleteAllNotifications();
        // Of the two seeded rows, only the recent one is left after the tap, next to the new
        // message, so Splash prunes rows by age.
        DBQueryTest.insert(dbQuery, "2020-01-01 00:00:00", "old", "stale");
        DBQueryTest.insert(dbQuery, Utils.fullDateFormat.format(new Date()), "new", "recent");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("collapse_key", "com.meldenia").putExtra("data", "Market opens late");

        assertEquals(NotificationListActivity.class.getName(), nextScreen(tap));
        List<NotificationDTO> stored = dbQuery.getAllNotifications();
        assertEquals(2, stored.size());
        assertEquals("Market opens late", stored.get(0).notificationBody);
        // The title is fixed by Splash; the intent carries only the body, in its data extra.
        assertEquals("a1Intra", stored.get(0).notificationTitle);
        assertEquals("recent", stored.get(1).notificationBody);
    }

    @Test
    public void trayTapWithEmptyCollapseKeyOpensTheNumberCheck() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("collapse_key", "").putExtra("data", "ignored");

        assertEquals(CheckNumberActivity.class.getName(), nextScreen(tap));
    }
}
