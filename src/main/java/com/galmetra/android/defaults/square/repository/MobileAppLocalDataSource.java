/*
 * Stores the module list in SQLite as one JSON row per app, written by Gson. Each row is keyed by
 * its list position, so the order survives a reload. saveMobileAppList replaces the whole table
 * and getMobileAppList reads it back in order. Both go through db(), which creates the table when
 * it is missing.
 */
package com.galmetra.android.defaults.square.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's module list as the last login saved it.
 */
public class MobileAppLocalDataSource {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        // Runs on every access, so a read before any save finds an empty table instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS mobile_app (position INTEGER PRIMARY KEY, app_json TEXT)");
        return db;
    }

    public static void saveMobileAppList(List<MobileApp> mobileApps) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // The delete and the inserts share one transaction. If anything throws, endTransaction
        // rolls back because setTransactionSuccessful was never reached, and the previous list
        // stays intact.
        try {
            db.delete("mobile_app", null, null);
            Gson gson = new Gson();
            for (int i = 0; i < mobileApps.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("position", i);
                values.put("app_json", gson.toJson(mobileApps.get(i)));
                db.insert("mobile_app", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<MobileApp> getMobileAppList() {
        List<MobileApp> mobileApps = new ArrayList<>();
        Gson gson = new Gson();
        // try-with-resources closes the cursor even when Gson throws on a malformed row.
        try (Cursor cursor = db().rawQuery("SELECT app_json FROM mobile_app ORDER BY position", null)) {
            while (cursor.moveToNext()) {
                mobileApps.add(gson.fromJson(cursor.getString(0), MobileApp.class));
            }
        }
        return mobileApps;
    }
}
