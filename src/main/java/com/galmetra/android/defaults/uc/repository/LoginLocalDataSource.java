/*
 * Keeps login records in a SQLite table and an auto-login flag in shared preferences. saveUserInfo
 * writes one row per corp code and login name, holding the whole user as Gson JSON plus the login
 * time that getAutoLoginUser sorts by. The flag, set through updateAutoLoginSp, is checked before
 * the table is read at all.
 */
package com.galmetra.android.defaults.uc.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * The users who logged in on this device, and whether the last one logs in by itself.
 */
public class LoginLocalDataSource {

    private static final String AUTO_LOGIN = "AUTO_LOGIN";

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so whichever method touches the table first
     * creates it, and later calls leave it as it is.
     */
    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS login_user (corp_code TEXT, login_name TEXT, user_json TEXT,"
                + " last_login_time INTEGER, PRIMARY KEY (corp_code, login_name))");
        return db;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("corp_code", userInfo.getCorpCode());
        values.put("login_name", userInfo.getLoginName());
        values.put("user_json", new Gson().toJson(userInfo));
        values.put("last_login_time", userInfo.getLastLoginTime());
        // CONFLICT_REPLACE with the two-column primary key makes a second save for the same corp
        // code and login name replace the row, so each user appears once and its last_login_time
        // moves to the newest value.
        db().insertWithOnConflict("login_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The user who logged in last, when that user logs in by itself; else null. */
    public static UserInfo getAutoLoginUser() {
        if (!TbcSharedpreferences.get(AUTO_LOGIN, false)) {
            return null;
        }
        // The newest last_login_time wins; an empty table gives no first row and so null.
        try (Cursor cursor = db().rawQuery("SELECT user_json FROM login_user ORDER BY last_login_time DESC LIMIT 1", null)) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), UserInfo.class) : null;
        }
    }

    public static void updateAutoLoginSp(boolean autoLogin) {
        TbcSharedpreferences.save(AUTO_LOGIN, autoLogin);
    }
}
