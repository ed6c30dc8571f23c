/*
 * Keeps login history in a local SQLite table named users, one row per username and password pair,
 * through UserdbHelper. Each method opens the database, runs one statement and closes it before
 * returning, so no connection is held between calls.
 */
package com.telmevia.sdk.services.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmevia.sdk.services.bean.LoginHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	private UserdbHelper helper;
	
	public UserDao(Context context){
		helper = new UserdbHelper(context);
	}
	
	//增加用户
	public void addUser(String username,String userpwd){	
		SQLiteDatabase db = helper.getWritableDatabase();
		// Values are bound as arguments, so quotes in a username or password do not change the
		// statement.
		db.execSQL("insert into users (username,userpwd) values (?,?)", new Object[]{username,userpwd});
		db.close();
	}
	
	//删除用户
	public void delete(String username){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from users where username=?",new Object[]{username});
		db.close();
	}
	
	//查询所有用户
	public List<LoginHistoryBean>findAll(){
		List<LoginHistoryBean> list = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The query has no ORDER BY, so rows come back in whatever order SQLite returns them; an
		// empty table gives an empty list, not null.
		Cursor cursor = db.rawQuery("select username,userpwd from users", null);
		while(cursor.moveToNext()){
			LoginHistoryBean bean =new LoginHistoryBean();
			String name = cursor.getString(0);
			String pwd = cursor.getString(1);
			bean.setUsername(name);
			bean.setUserpwd(pwd);
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	public String findFirst() {
		String result = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the first row of this unordered query is read, and null is returned when the table
		// is empty.
		Cursor cursor = db.rawQuery("select username from users", null);
		if(cursor.moveToFirst()){
			String name = cursor.getString(0);
			result =  name;
		}
		cursor.close();
		db.close();
		return result;
	}
}
