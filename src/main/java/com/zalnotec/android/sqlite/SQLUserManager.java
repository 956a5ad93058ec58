/*
 * Stores the accounts used on this device in one SQLite table of auto-numbered rows holding a
 * username and a password. Every read and write opens the database through SQLiteOpenHelper and
 * closes it before returning. Both getUsers overloads share one query helper that lists the newest
 * rows first.
 */
package com.zalnotec.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号（SQLite）
 */
public class SQLUserManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "ksdk_users.db";
    /**
     * This is version 1 with an empty onUpgrade, so raising the number would open the database
     * without any schema change.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "users";

    public SQLUserManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按用户名查
     */
    public List<User> getUsers(String username) {
        return query("username = ?", new String[]{username});
    }

    /**
     * 全部账号，最近加入的在前
     */
    public List<User> getUsers() {
        return query(null, null);
    }

    /**
     * Inserts without checking for an existing row, so the same username can be stored more than
     * once.
     */
    public void addUser(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }

    public void removeUser(String username) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row with this username, including any duplicates left by addUser.
        db.delete(TABLE, "username = ?", new String[]{username});
        db.close();
    }

    private List<User> query(String selection, String[] args) {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Sorting by _id DESC puts the latest insert first, because AUTOINCREMENT ids only grow; a
        // null selection returns all rows.
        Cursor cursor = db.query(TABLE, new String[]{"username", "password"}, selection, args, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            users.add(new User(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return users;
    }
}
