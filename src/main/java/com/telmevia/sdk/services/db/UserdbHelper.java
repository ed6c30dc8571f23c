/*
 * The SQLite file of the logins saved on this device, read and written by UserDao.
 */
package com.telmevia.sdk.services.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserdbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yyh_sdk_users.db";
    private static final int VERSION = 1;

    public UserdbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table users (id integer primary key autoincrement, username varchar(50), userpwd varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
