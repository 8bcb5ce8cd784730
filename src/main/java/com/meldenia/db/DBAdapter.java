/*
 * Ships a prebuilt SQLite file from the app's assets and opens it directly with SQLiteDatabase,
 * using SQLiteOpenHelper mainly for its onUpgrade hook. createDataBase copies the asset when no
 * file is found in the databases folder; otherwise it opens the existing file, runs onUpgrade from
 * its stored version to DB_VERSION, and closes it again. There are two separate singletons:
 * instance, used by DBQuery, whose private constructor reopens the database for the insert,
 * delete, update and query wrappers, and getDBAdapterInstance, whose constructor does not reopen
 * it. The wrappers all act on the myDataBase handle, so it must be open before they are called.
 */
package com.meldenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter extends SQLiteOpenHelper {


    /**
     * Singleton returned by getDBAdapterInstance, separate from sInstance.
     */
    private static DBAdapter mDBConnection;

    /**
     * Static and overwritten by every call to instance or the public constructor; the private
     * constructor reads it, so instance sets it before constructing.
     */
    private static Context mContext;

    private static String mPackageName = "com.meldenia";

    /**
     * Folder of the database file, with a trailing slash; checkDataBase, copyDataBase and
     * openDataBase build the full path from it.
     */
    private static String DB_PATH = "";

    private static String DB_NAME = "a1Intra.sqlite";

    /**
     * Raising this makes onUpgrade run on the next start; any stored version below 5 clears the
     * Notification table.
     */
    private static int DB_VERSION = 5;

    /**
     * Handle opened by openDataBase and used directly by every data wrapper below.
     */
    private SQLiteDatabase myDataBase;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // The folder SQLiteOpenHelper uses; getDatabasePath also creates it.
        DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
        try {
            this.createDataBase();
        } catch (Exception e) {
        }
    }

    private DBAdapter() {
        super(mContext, DB_NAME, null, DB_VERSION);
        DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
        try {
            this.createDataBase();
            // createDataBase closes the handle when it finishes, so it is reopened here to keep it
            // available for DBQuery.
            this.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static DBAdapter sInstance;

    public static DBAdapter instance(Context context) {
        mContext = context;
        if (sInstance == null) {
            DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
            sInstance = new DBAdapter();
        }
        return sInstance;
    }


    public static synchronized DBAdapter getDBAdapterInstance(Context context) {
        if (mDBConnection == null) {
            mDBConnection = new DBAdapter(context);
        }
        return mDBConnection;
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        Log.e("DBAdapter", "DBExist?: " + dbExist);
        // The existing file keeps its data; only onUpgrade's version check decides whether
        // anything changes.
        if (dbExist) {
            this.openDataBase();
            Log.d(String.valueOf(myDataBase.getVersion()), "Hello World" + DB_VERSION);
            onUpgrade(myDataBase, myDataBase.getVersion(), DB_VERSION);
            this.close();
        } else {
            try {
                this.copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs whether the copy actually produced the file.
            Log.e("DBAdapter22", "DBExist?: " + checkDataBase());
        }
    }

    /**
     * Checks only that the file exists, not that it is a valid database.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        // The asset and the target file share DB_NAME.
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; bytes are copied in chunks of up
        // to 1024.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);

        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
        // Opens the fresh copy and marks it as version 1. For example, 1 to 5 passes oldVersion < 5,
        // so the copied Notification table is emptied.
        this.openDataBase();
        myDataBase.setVersion(1);
        onUpgrade(myDataBase, myDataBase.getVersion(), DB_VERSION);
        this.close();
    }

    public void openDataBase() {
        try {
            String myPath = DB_PATH + DB_NAME;
            // OPEN_READWRITE does not create the file, and failures are only printed, leaving
            // myDataBase unchanged.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // No schema is created here; tables come from the prebuilt asset.
        myDataBase = database;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("Upgrade DB  from " + oldVersion + " to " + newVersion);
        // Only upgrades act: with a stored version of 5 and DB_VERSION 5, nothing is changed.
        if (newVersion > oldVersion) {
            try {
                // Works on myDataBase, not the db parameter; both callers in this class pass that
                // same handle.
                onCreate(myDataBase);

                if (oldVersion < 5) {
                    System.out.println("Truncating table");
                    deleteData( "Notification", "");
                }
                // Writing the version makes later starts see 5 and skip the truncation.
                myDataBase.setVersion(newVersion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int insertData(String table, ContentValues values) {

        // insert returns the new row id, or -1 on failure, narrowed here to int.
        return (int) myDataBase.insert(table, null, values);
    }

    public int deleteData(String table, String where) {
        // The where clause is used as written, with no argument binding; the return value is the
        // number of deleted rows.
        return myDataBase.delete(table, where, null);
    }

    public int updateData(String table, ContentValues values, String where) {
        return myDataBase.update(table, values, where, null);
    }

    public Cursor executeRawQuery(String query) {
        // The caller owns the returned cursor and must close it.
        return myDataBase.rawQuery(query, null);
    }

    public void execSQL(String query) {
        // For statements that return no rows; any result set is not available.
        myDataBase.execSQL(query);
    }
}
