/*
 * Checks the messaging service's two callbacks under Robolectric. An incoming message is saved to
 * the notification table and posted as a system notification that opens NotificationListActivity,
 * and a new token is kept in preferences under FCMToken.
 */
package com.meldenia.FcmServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.NotificationListActivity;
import com.meldenia.Utils;
import com.meldenia.db.DBQuery;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceClassTest {

    @Test
    public void messageIsStoredAndPostedOpeningTheList() {
        FirebaseMessagingServiceClass service = Robolectric.setupService(FirebaseMessagingServiceClass.class);
        DBQuery dbQuery = new DBQuery(service);
        // Clearing the table first means the single row asserted below can only come from this
        // message.
        dbQuery.deleteAllNotifications();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Alert");
        bundle.putString("body", "Buy at 100");

        service.onMessageReceived(new RemoteMessage(bundle));

        List<NotificationDTO> stored = dbQuery.getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("Alert", stored.get(0).notificationTitle);
        assertEquals("Buy at 100", stored.get(0).notificationBody);
        // Only the length of the stored time is checked because the clock differs on each run; 19
        // characters fits a four-digit year and five two-digit fields joined by six separators.
        assertEquals(19, stored.get(0).notificationTime.length());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post under id 153; getNotification gives null for any other
        // id.
        Notification posted = shadowOf(manager).getNotification(153);
        assertEquals("Alert", shadowOf(posted).getContentTitle());
        assertEquals(NotificationListActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsKeptForTheStatusCheck() {
        FirebaseMessagingServiceClass service = Robolectric.setupService(FirebaseMessagingServiceClass.class);

        service.onNewToken("token-1");

        assertEquals("token-1", Utils.getDataFromPrefrence(service, "FCMToken"));
    }
}
