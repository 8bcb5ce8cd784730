/*
 * Shows the splash layout, waits one second on a worker thread, then decides where the user goes.
 * On a first run or with no stored phone number, the user is sent to number check. The exception
 * is a launch from a tray notification whose collapse_key equals the package name: its data
 * payload is saved to the local Notification table, week-old rows are purged, and the notification
 * list opens. A known user instead triggers CheckStatus, which posts the phone number and stored
 * FCMToken to the server. Its onPostExecute then maps the returned user_status to a web page or
 * the registration screen.
 */
package com.meldenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meldenia.DTOs.NotificationDTO;
import com.meldenia.db.DBQuery;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

    /**
     * Read from default preferences in onCreate and defaults to true when the key is absent;
     * together with phone_number it picks the routing branch in the splash thread.
     */
    private Boolean isFirstTime;
    private String phone_number;
    /**
     * Holds this activity so CheckStatus can use it as the Context for preferences, network
     * checks, toasts and intents.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        mActivity = this;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstTime = preferences.getBoolean("isFirstTime", true);
        phone_number = preferences.getString("phone_number", "");
        /*. display the splash screen for 1 sec and then
        check the user status or redirect it to check_number activity*/
        Thread splashTread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //sleep for 1 sec
                    Thread.sleep(1000);

                    // An empty stored number counts like a first run, since the status check needs
                    // the number as its uname parameter.
                    if (isFirstTime || phone_number.length() == 0) {
                        /*check the collapse_key of a tray notification*/
                        Intent intent = getIntent();
                        // With no extras at all, the else branch below sends the user to number
                        // check.
                        if (intent.getExtras() != null) {
                            String clickAction = intent.getStringExtra("collapse_key");

                            // Extras present but no collapse_key are treated like a plain start,
                            // because both null and empty pass TextUtils.isEmpty.
                            if (TextUtils.isEmpty(clickAction)) {
                                Log.i("PRAXINFO", "text utils empty");
                                Context context = getApplicationContext();
                                Intent myIntent = new Intent(context, CheckNumberActivity.class);
                                startActivity(myIntent);
                                finish();
                            } else {
                                Log.i("PRAXINFO", "text utils not empty");
                                // Only a collapse_key equal to the package name leads to storing
                                // the payload and opening the notification list.
                                if (clickAction.equals("com.meldenia")) {
                                    Log.i("PRAXINFO", "click action package");
                                    /*fetch the msg from intent extras data and save it
                                    to the notification table*/
                                    if (intent.getExtras() != null &&
                                            intent.getExtras().get("data") != null) {
                                        // The data extra is stored as its toString() text, so an
                                        // extra of any type is accepted.
                                        String msgData = intent.getExtras().get("data").toString();
                                        DBQuery dbQuery = new DBQuery(Splash.this);
                                        NotificationDTO notificationDTO = new NotificationDTO();
                                        // The timestamp uses fullDateFormat, which is year first,
                                        // so the text comparison in the delete below orders rows
                                        // by time.
                                        notificationDTO.notificationTime =
                                                Utils.fullDateFormat.format(new Date(System.currentTimeMillis()));
                                        notificationDTO.notificationTitle = "a1Intra";
                                        notificationDTO.notificationBody = msgData;
                                        dbQuery.insertNotification(notificationDTO);
                                        // Purges rows older than seven days right after the
                                        // insert; the new row is kept because its time is now.
                                        // SQLite compares the stored date-and-time text with a
                                        // date-only string, so a row from the cutoff day itself
                                        // sorts after it and survives.
                                        String sql = "DELETE FROM Notification WHERE NotificationTime <= date('now','-7 day')";
                                        dbQuery.executeQuery(sql);
                                        Log.e("Query to delete", sql);
                                    }

                                    // The list opens whether or not a data extra was there to
                                    // save.
                                    Intent myIntent = new Intent(Splash.this, NotificationListActivity.class);
                                    startActivity(myIntent);
                                }
                            }
                        } else {
                            Log.i("PRAXINFO", "CheckNumberActivity");
                            Context context = getApplicationContext();
                            Intent myIntent = new Intent(context, CheckNumberActivity.class);
                            startActivity(myIntent);
                            finish();
                        }

                    } else {
                        String userId = Splash.this.phone_number;
                        // The status check runs on the shared thread-pool executor; its result is
                        // routed in onPostExecute on the UI thread.
                        new CheckStatus(userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }


                } catch (InterruptedException e) {
                    // If the thread is interrupted during the pause, no activity is started.
                    e.printStackTrace();
                }
            }
        });
        splashTread.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Asks the server for the user's account status and opens the screen matching it; it is built
     * with the stored phone number as the user id.
     */
    private class CheckStatus extends AsyncTask<Void, Void, String> {
        String URL_CHECK_STATUS = "https://www.sharealerts.example/app/checkstatus.asp?";

        private CheckStatus(String userId) {
            // The base URL already ends in '?', so this yields a query of the form
            // uname=<userId>&token1=<stored token>.
            URL_CHECK_STATUS = URL_CHECK_STATUS
                    + "uname=" + userId + "&token1=" + Utils.getDataFromPrefrence(mActivity, "FCMToken");
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            String response = null;
            try {
                // postJSON gets null parameters, so it sends a POST with no body. It returns null
                // when offline or on failure, and for a non-200 reply it returns the error body.
                response = Utils.postJSON(mActivity, URL_CHECK_STATUS, null);
            } catch (IOException e) {
                e.printStackTrace();
                Utils.printLogs(e.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.printLogs("response" + result);

            // A null or empty result starts no activity.
            if (result != null && !result.equals("")) {
                Log.e("FCM token checkstatus", "" + Utils.getDataFromPrefrence(mActivity, "FCMToken"));
                try {

                    // A body that isn't JSON, or that lacks user_status, throws JSONException; it
                    // is caught below and nothing is started.
                    JSONObject jsonObject = new JSONObject(result);
                    String user_status = jsonObject.getString("user_status");
                    Toast.makeText(mActivity, user_status, Toast.LENGTH_LONG).show();
                    // This is the default target: any status not matched below falls back to
                    // number check.
                    Intent intent = new Intent(mActivity, CheckNumberActivity.class);

                    // Each comparison lowercases the status first, so 'Trial' and 'TRIAL' both
                    // match "trial".
                    if (user_status.toLowerCase().equals("trial") ||
                            user_status.toLowerCase().equals("hold") ||
                            user_status.toLowerCase().equals("sign") ||
                            user_status.toLowerCase().equals("blacklisted")) {
                        /*for trial, holding, sign and blacklisted users*/

                        intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("webURL", "https://www.sharealerts.example/app/index.asp?token1="
                                + Utils.getDataFromPrefrence(mActivity, "FCMToken"));

                    } else if (user_status.toLowerCase().equals("odisabled")) {

                        intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("webURL", "https://www.sharealerts.example/app/stock-tips-packages.asp?token1="
                                + Utils.getDataFromPrefrence(mActivity, "FCMToken"));

                    } else if (user_status.toLowerCase().equals("complimentary") ||
                            user_status.toLowerCase().equals("member") ||
                            user_status.toLowerCase().equals("memberlogin")) {

                        intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("webURL", "https://www.sharealerts.example/app/share-tips-services.asp?token1="
                                + Utils.getDataFromPrefrence(mActivity, "FCMToken"));

                    } else if (user_status.toLowerCase().equals("norecord")) {

                        // For norecord, the registration screen receives the free-trial page as
                        // its webURL extra.
                        intent = new Intent(mActivity, FreeTrialRegi.class);
                        intent.putExtra("webURL", "https://www.sharealerts.example/app/free-share-tips.asp?token1="
                                + Utils.getDataFromPrefrence(mActivity, "FCMToken"));

                    }

                    Log.e("URL:", "" + intent.getStringExtra("webURL"));

                    // Stores isFirstTime through the boolean overload, so it matches the
                    // getBoolean read in onCreate.
                    Utils.saveStringInLocalPreference(mActivity, "isFirstTime", false);

                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.printLogs(e.getMessage());
                }

            }

        }
    }
}
