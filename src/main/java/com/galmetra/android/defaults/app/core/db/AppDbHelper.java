/*
 * Single SQLite helper for the file galmetra.db, shared across the process through getDatabase.
 * onCreate and onUpgrade do nothing, so the schema lives with each caller, which creates its own
 * table.
 */
package com.galmetra.android.defaults.app.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmetra.android.defaults.MainApplication;

/**
 * The app's one SQLite database. Each local data source creates its own table on first use.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    private static AppDbHelper instance;
    private final MainApplication application;

    private AppDbHelper(MainApplication application) {
        super(application, "galmetra.db", null, 1);
        this.application = application;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // The helper is also rebuilt when the Application instance differs from the one it was
        // built with, so it never holds a stale context.
        if (instance == null || instance.application != MainApplication.getInstance()) {
            instance = new AppDbHelper(MainApplication.getInstance());
        }
        // Opens the database, creating the file on first use; the method is synchronized so two
        // threads cannot build two helpers.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
