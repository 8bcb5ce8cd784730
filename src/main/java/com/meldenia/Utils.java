/*
 * Static helpers shared across screens: one app-wide progress dialog, a connectivity check, a POST
 * helper that returns the reply body as text, stream-to-string reading, logging under a single
 * tag, and reads and writes of default shared preferences. postJSON checks the network first, then
 * sends the request and reads the reply through getResponseString. The preference getters fall
 * back to "" for strings and true for booleans when a key is missing.
 */
package com.meldenia;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Utils {

    /**
     * The pattern puts the year first, so formatted times sort correctly as text; Splash relies on
     * this for its age-based delete.
     */
    public static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only one dialog is tracked at a time: showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    private static Dialog mProgressDialog;

    public Utils(Context context) {
    }

    public static void showProgressDialog(Context mContext) {
        // A dialog that is already showing is kept, so repeated calls don't stack dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new Dialog(mContext, R.style.ThemeDialogCustom);
        mProgressDialog.setContentView(R.layout.dialog_progress);
        // Neither Back nor an outside touch closes it, so callers must call dismissProgressDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if it is available
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }


    public static String postJSON(Context mContext, String url,
                                  JSONObject postParameters) throws IOException {

        printLogs("Utils postJSON URL : " + url.toString());
        printLogs("postParameters : " + postParameters);

        // When offline it returns null without connecting, which is the same value a failed
        // request returns.
        if (!(isNetworkAvailable(mContext))) {
            printLogs("isNetworkAvailable NO");
            return null;
        }

        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Encoding", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            //Send request
            if (postParameters != null) {
                printLogs("Utils postJSON postParameters not null : " + postParameters.toString());
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.print(postParameters.toString());
                out.flush();
                out.close();
            }

            InputStream instr = null;
            try {
                int statusCode = connection.getResponseCode();
                // Only exactly 200 reads the normal stream. Any other code, even 201, reads the
                // error stream, and that body is returned to the caller.
                if (statusCode == 200) {
                    instr = connection.getInputStream();
                } else {
                    // getErrorStream can return null when there is no error body;
                    // getResponseString then yields "".
                    instr = connection.getErrorStream();
                }
                String response = getResponseString(instr);

                printLogs("Utils postJSON Response : " + response +
                        "\nCode : " + statusCode);
                return response;

            } catch (EOFException eofException) {
                eofException.printStackTrace();
                printLogs(eofException.getMessage());
            }
            return null;

        } catch (Exception exception) {
            exception.printStackTrace();
            printLogs(exception.getMessage());
        }
        return null;
    }

    public static String getResponseString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Reads chunks of at most 1024 bytes until read returns -1, so a 2500-byte body needs
            // at least three reads.
            byte data[] = new byte[1024];
            while (true) {
                int n = bis.read(data);
                if (n < 0)
                    break;
                buf.write(data, 0, n);
            }
            // Decodes the collected bytes with the platform default charset.
            return buf.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            printLogs(exception.getMessage());
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    printLogs(e.getMessage());
                }
            }
        }
        // Reached only when reading failed; any partial body is dropped and "" is returned.
        return "";
    }

    public static void printLogs(String message) {
        // Every helper log goes to the error level under one tag, whatever its severity.
        Log.e("aiIntra", message);
    }

    public static void saveStringInLocalPreference(Context context,String key, String value) {
        SharedPreferences.Editor preference =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preference.putString(key, value);
        // apply() writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        preference.apply();
    }

    public static void saveStringInLocalPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor preference =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preference.putBoolean(key, value);
        preference.apply();
    }


    public static String getDataFromPrefrence(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Utils.printLogs(prefs.getString(key, ""));
        return prefs.getString(key, "");
    }

    public static boolean getBooleanDataFromPrefrence(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Utils.printLogs(" " + prefs.getBoolean(key, true));
        // A missing key reads as true.
        return prefs.getBoolean(key, true);
    }

}
