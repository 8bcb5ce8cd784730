/*
 * Receives Firebase Cloud Messaging pushes, stores each one's title and body with the current time
 * through DBQuery, then shows a system notification that opens NotificationListActivity.
 * onMessageReceived fills a NotificationDTO from the message's data map, inserts it and calls
 * sendNotification. onNewToken keeps each new registration token in local preferences under
 * "FCMToken". Every notification is posted with the same id, 153, so a new push replaces the one
 * still on screen rather than stacking beside it.
 */
package com.meldenia.FcmServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.NotificationListActivity;
import com.meldenia.R;
import com.meldenia.Utils;
import com.meldenia.db.DBQuery;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class FirebaseMessagingServiceClass extends FirebaseMessagingService {
    /**
     * On Android O and later, notifications are posted to the channel with this id, which
     * sendNotification creates.
     */
    String NOTIFICATION_CHANNEL_ID ="com.meldenia.FcmServices.android";
    // The user-visible name of the channel.
    CharSequence name = "A1 Intraday tips";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DBQuery dbQuery = new DBQuery(this);
        NotificationDTO dto = new NotificationDTO();

        // The receive time is taken on the device, not sent in the push.
        dto.notificationTime = Utils.fullDateFormat.format(new Date(System.currentTimeMillis()));
        dto.notificationTitle = "a1Intra";
        // This body, and the fixed title above, are overwritten just below by the "body" and
        // "title" keys; a missing key makes Map.get return null, and null is stored and shown.
        dto.notificationBody = remoteMessage.getData().get("data");
        /*
         * Store the notification in the local database
         * */
        Map<String, String> data = remoteMessage.getData();
        dto.notificationBody =  data.get("body");
        dto.notificationTitle = data.get("title");
        // The push is saved before it is displayed, so the list screen opened from the
        // notification can read it.
        dbQuery.insertNotification(dto);

        sendNotification(dto.notificationTitle, dto.notificationBody);


    }

    @Override
    public void onNewToken(String s) {
        Log.v("Generated FCM Token",""+s);
        // Stored under the "FCMToken" key so other code can read the current token later.
        Utils.saveStringInLocalPreference(getApplicationContext(), "FCMToken", s);
        super.onNewToken(s);
    }

    private void sendNotification(String title, String body) {

        Intent intent = new Intent(this, NotificationListActivity.class);
        // Clearing the task means a tap starts the list activity fresh, as the only activity in a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this , 0, intent,0);


        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; older devices skip this and use the
        // builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
/* Create or update. */
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "A1intra Notifications",
                    NotificationManager.IMPORTANCE_HIGH);

// Configure the notification channel.
            channel.setDescription("Channel description");

            channel.enableLights(true);

            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        notification.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("Info");

        // Reusing id 153 replaces any notification already showing from this service.
        notificationManager.notify(153, notification.build());
    }

}
