/*
 * Wraps a single SQLite table of pending log records, and finds rows to delete or update by their
 * creation timestamp string. open() must run before any other method, because it creates the
 * DatabaseHelper that every later call reaches through mDBHelper. insert and update write all six
 * text columns, fetch hands back a raw cursor, and fetchAllLogs copies five of them into a
 * JSONArray under the DATABASE_* keys. deleteOneLog and a failed insert can remove the database
 * file itself; SQLiteOpenHelper then builds a fresh empty table the next time a connection is
 * requested.
 */
package com.solbetec.logsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides a method to open, close database and
 * to execute insert, read, update, and delete operations.
 */
public class DBManager {

    // Constants
    public static final String DATABASE_LOG = "database_log";
    /**
     * These and DATABASE_LOG are the keys of each JSONObject built by fetchAllLogs; the _id and
     * token columns get no key and are left out.
     */
    public static final String DATABASE_RETRY_TIMES = "database_retry_times";
    public static final String DATABASE_SEQ = "database_seq";
    public static final String DATABASE_LOG_CREATED_TIMESTAMP = "database_log_created_timestamp";
    public static final String DATABASE_UPLOAD_TIMESTAMP = "database_upload_timestamp";

    /**
     * Null until open() runs; close, deleteDB and every query go through it.
     */
    private DatabaseHelper mDBHelper;
    private Context mContext;

    /**
     * @param context The app context to create database manager.
     */
    public DBManager(Context context) {
        // The context is only kept here and is used later by open() to build the helper.
        mContext = context;
    }

    /**
     * Closes database.
     */
    public void close() {
        // Releases the helper's open connection; a later query through the same helper opens it
        // again.
        mDBHelper.close();
    }

    /**
     * Deletes the whole database file.
     */
    public void deleteDB() {
        // Closes the connection, then removes the file, so every stored row is lost.
        mDBHelper.deleteDatabase();
    }

    /**
     * Delete the log in the database
     *
     * @param timestamp The timestamp to identify the specific row in the table.
     * @return false if the table was empty after the delete and the database was removed, else true.
     */
    public boolean deleteOneLog(String timestamp) {
        boolean returnValue = true;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes every row whose timestamp column equals the argument, so two logs sharing a
            // timestamp are both deleted, and an unmatched timestamp deletes nothing.
            db.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.LOG_CREATED_TIMESTAMP + "=?", new String[]{timestamp});
            String[] allColumns = new String[]{
                    DatabaseHelper._ID,
                    DatabaseHelper.LOCAL_LOG,
                    DatabaseHelper.RETRY_TIMES,
                    DatabaseHelper.SEQ,
                    DatabaseHelper.LOG_CREATED_TIMESTAMP,
                    DatabaseHelper.UPLOAD_TIMESTAMP,
                    DatabaseHelper.TOKEN
            };

            // The whole table is read back only to count its rows; when none remain, the file is
            // deleted and false tells the caller the store is now empty.
            cursor = db.query(DatabaseHelper.TABLE_NAME, allColumns, null, null, null, null, null);
            if (cursor.getCount() == 0) {
                deleteDB();
                returnValue = false;
            }
            return returnValue;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, in the delete or in the count, reports true, as though rows remain.
            return true;
        } finally {
            // Runs on every path, including the early return and the exception, so the counting
            // cursor never stays open.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * @return Cursor Fetches all the rows in the table.
     */
    public Cursor fetch() {
        String[] allColumns = new String[]{
                DatabaseHelper._ID,
                DatabaseHelper.LOCAL_LOG,
                DatabaseHelper.RETRY_TIMES,
                DatabaseHelper.SEQ,
                DatabaseHelper.LOG_CREATED_TIMESTAMP,
                DatabaseHelper.UPLOAD_TIMESTAMP,
                DatabaseHelper.TOKEN
        };

        // The caller owns the returned cursor and must close it; with no selection, every row is
        // returned.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, allColumns, null, null, null, null, null);
        return cursor;
    }

    /**
     * @return a JSONArray with all the logs in the database
     */
    public JSONArray fetchAllLogs() {
        JSONArray logs = new JSONArray();
        Cursor cursor = null;
        try {
            String[] allColumns = new String[]{
                    DatabaseHelper._ID,
                    DatabaseHelper.LOCAL_LOG,
                    DatabaseHelper.RETRY_TIMES,
                    DatabaseHelper.SEQ,
                    DatabaseHelper.LOG_CREATED_TIMESTAMP,
                    DatabaseHelper.UPLOAD_TIMESTAMP,
                    DatabaseHelper.TOKEN
            };
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            cursor = db.query(DatabaseHelper.TABLE_NAME, allColumns, null, null, null, null, null);

            // An empty table skips the loop and yields an empty array.
            while (cursor.moveToNext()) {
                JSONObject localLog = new JSONObject();

                localLog.put(DATABASE_LOG, cursor.getString(cursor.getColumnIndex(DatabaseHelper.LOCAL_LOG)));
                // Each column is read as a string, so a stored retry count of 3 appears as "3"
                // under DATABASE_RETRY_TIMES.
                localLog.put(DATABASE_RETRY_TIMES, cursor.getString(cursor.getColumnIndex(DatabaseHelper.RETRY_TIMES)));
                localLog.put(DATABASE_SEQ, cursor.getString(cursor.getColumnIndex(DatabaseHelper.SEQ)));
                localLog.put(DATABASE_LOG_CREATED_TIMESTAMP, cursor.getString(cursor.getColumnIndex(DatabaseHelper.LOG_CREATED_TIMESTAMP)));
                localLog.put(DATABASE_UPLOAD_TIMESTAMP, cursor.getString(cursor.getColumnIndex(DatabaseHelper.UPLOAD_TIMESTAMP)));

                logs.put(localLog);
            }
        } catch (Exception ex) {
            // A failure midway still returns the rows converted before it.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;

    }

    /**
     * Creates a new entry in the table.
     */
    public void insert(String localLog, String retryTimes, String seq, String logTimestamp, String uploadTimestamp, String token) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.LOCAL_LOG, localLog);
        contentValue.put(DatabaseHelper.RETRY_TIMES, retryTimes);
        contentValue.put(DatabaseHelper.SEQ, seq);
        contentValue.put(DatabaseHelper.LOG_CREATED_TIMESTAMP, logTimestamp);
        contentValue.put(DatabaseHelper.UPLOAD_TIMESTAMP, uploadTimestamp);
        contentValue.put(DatabaseHelper.TOKEN, token);
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            db.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
        } catch (SQLiteException ex) {
            // On an SQLiteException the whole database file is deleted and this record is dropped;
            // other exception types reach the caller.
            mDBHelper.deleteDatabase();
        }

    }

    /**
     * Instantiate the DatabaseHelper to create a database connection
     *
     * @return DBManager
     */
    public DBManager open() {
        // Each call builds a new helper that replaces any previous one; returning this allows new
        // DBManager(context).open() in one expression.
        mDBHelper = new DatabaseHelper(mContext);
        return this;
    }

    /**
     * Updates the values of the specific entry in the database with log timestamp
     * as the identifier.
     *
     * @param localLog         The log to be updated
     * @param retryTimes       The retryTimes to be updated
     * @param seq              The seq to be updated
     * @param logTimestamp     The logTimestamp identifying the row
     * @param upLoadTimestamp  The uploadTimestamp to be updated
     * @param token            The token to be updated
     * @return int returns the number of database rows affected by the update.
     */
    public int update(String localLog, String retryTimes, String seq, String logTimestamp, String upLoadTimestamp, String token) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.LOCAL_LOG, localLog);
        contentValue.put(DatabaseHelper.RETRY_TIMES, retryTimes);
        contentValue.put(DatabaseHelper.SEQ, seq);
        contentValue.put(DatabaseHelper.LOG_CREATED_TIMESTAMP, logTimestamp);
        contentValue.put(DatabaseHelper.UPLOAD_TIMESTAMP, upLoadTimestamp);
        contentValue.put(DatabaseHelper.TOKEN, token);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // The timestamp is both the filter and one of the written values, so the row keeps its
        // key. Every row with that timestamp is overwritten, and the result is 0 when none match;
        // no exception is caught here.
        int i = db.update(DatabaseHelper.TABLE_NAME, contentValue, DatabaseHelper.LOG_CREATED_TIMESTAMP + "=?", new String[]{logTimestamp});
        return i;
    }
}
