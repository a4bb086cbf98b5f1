/*
 * Keeps each course's info as a Gson JSON string in the els_course table, one row per course id.
 * Every method reaches the database through db(), which creates the table if it is absent, so
 * callers need no setup step and may call these methods in any order. Saving overwrites any row
 * with the same id. Reading returns null when no row matches, and deleting a missing id changes
 * nothing.
 */
package com.galmetra.android.defaults.els.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.google.gson.Gson;

/**
 * The user's selected courses as last read from the server.
 */
public class ElsCourseLocalDataSource {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        // Runs on every access. It is a no-op once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS els_course (course_id TEXT PRIMARY KEY, course_json TEXT)");
        return db;
    }

    public static void saveElsCourseInfo(ElsCourseInfo courseInfo) {
        ContentValues values = new ContentValues();
        values.put("course_id", courseInfo.getId());
        values.put("course_json", new Gson().toJson(courseInfo));
        // replace() deletes any row with the same course_id primary key and then inserts, so a
        // second save of a course leaves one row holding the newer JSON.
        db().replace("els_course", null, values);
    }

    public static ElsCourseInfo getElsCourseInfo(String courseId) {
        try (Cursor cursor = db().rawQuery("SELECT course_json FROM els_course WHERE course_id = ?", new String[]{courseId})) {
            return cursor.moveToNext() ? new Gson().fromJson(cursor.getString(0), ElsCourseInfo.class) : null;
        }
    }

    public static void deleteElsCourseInfo(String courseId) {
        db().delete("els_course", "course_id = ?", new String[]{courseId});
    }
}
