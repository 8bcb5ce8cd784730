/*
 * Reads every stored notification through DBQuery in onCreate and shows them in a ListView. Each
 * record becomes a row map whose title, body and time keys SimpleAdapter binds to the matching
 * views of the row layout.
 */
package com.meldenia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.db.DBQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the stored messages in the order getAllNotifications returns them, newest first.
 */
public class NotificationListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);

        List<Map<String, String>> rows = new ArrayList<>();
        // The query runs only here, so the rows reflect the table as it stood when the screen was
        // created; an empty result gives an empty list.
        for (NotificationDTO dto : new DBQuery(this).getAllNotifications()) {
            Map<String, String> row = new HashMap<>();
            row.put("title", dto.notificationTitle);
            row.put("body", dto.notificationBody);
            row.put("time", dto.notificationTime);
            rows.add(row);
        }
        ListView list = findViewById(R.id.notification_list);
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.notification_row,
                new String[]{"title", "body", "time"},
                new int[]{R.id.notification_title, R.id.notification_body, R.id.notification_time}));
    }
}
