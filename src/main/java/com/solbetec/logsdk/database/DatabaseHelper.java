/*
 * Defines the single LOCAL_LOGS table and manages the UDATA_LOG.DB file that DBManager reads and
 * writes. SQLiteOpenHelper runs onCreate the first time a connection is requested while the file
 * is missing. deleteDatabase lets DBManager drop the whole file, so the next request starts from
 * an empty table.
 */
package com.solbetec.logsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Table Name
    public static final String TABLE_NAME = "LOCAL_LOGS";

    // Table columns
    public static final String _ID = "_id";
    public static final String LOCAL_LOG = "localLog";
    public static final String RETRY_TIMES = "retryTimes";
    public static final String SEQ = "seq";
    /**
     * Stored under the column name "timestamp"; DBManager matches rows on it, and the schema puts
     * no unique constraint on it.
     */
    public static final String LOG_CREATED_TIMESTAMP = "timestamp";
    public static final String UPLOAD_TIMESTAMP = "upload_timestamp";
    public static final String TOKEN = "token";

    // Database Information
    static final String DB_NAME = "UDATA_LOG.DB";

    // database version
    static final int DB_VERSION = 1;

    // Creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME
            + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LOCAL_LOG
            + " TEXT NOT NULL, " + RETRY_TIMES + " TEXT NOT NULL, " + SEQ
            + " TEXT NOT NULL, " + LOG_CREATED_TIMESTAMP + " TEXT NOT NULL, " + UPLOAD_TIMESTAMP + " TEXT NOT NULL, " + TOKEN
            + " TEXT);";

    /**
     * The path is resolved once, at construction, from the same name passed to SQLiteOpenHelper.
     */
    private final File mDatabaseFile;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mDatabaseFile = context.getDatabasePath(DB_NAME);
    }

    public void deleteDatabase() {
        // Closing first releases the open connection before the file is removed.
        close();
        mDatabaseFile.delete();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored logs rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
