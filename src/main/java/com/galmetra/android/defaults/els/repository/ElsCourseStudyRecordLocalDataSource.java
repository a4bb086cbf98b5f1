/*
 * Keeps one study record per course as Gson JSON in the els_course_study_record table, keyed by
 * course id. db() creates the table if absent before each use. A save replaces the earlier record
 * of the same course, and a lookup returns null when the course has none.
 */
package com.galmetra.android.defaults.els.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.google.gson.Gson;

/**
 * The user's study record of each course.
 */
public class ElsCourseStudyRecordLocalDataSource {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS els_course_study_record (course_id TEXT PRIMARY KEY, record_json TEXT)");
        return db;
    }

    public static void saveElsCourseStudyRecord(ElsCourseStudyRecord record) {
        ContentValues values = new ContentValues();
        values.put("course_id", record.getCourseId());
        values.put("record_json", new Gson().toJson(record));
        // Keyed on getCourseId(), so saving two records of one course keeps only the last one.
        db().replace("els_course_study_record", null, values);
    }

    public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {
        try (Cursor cursor = db().rawQuery("SELECT record_json FROM els_course_study_record WHERE course_id = ?",
                new String[]{courseId})) {
            // Only the first matching row is read. The primary key allows at most one.
            return cursor.moveToNext() ? new Gson().fromJson(cursor.getString(0), ElsCourseStudyRecord.class) : null;
        }
    }
}
