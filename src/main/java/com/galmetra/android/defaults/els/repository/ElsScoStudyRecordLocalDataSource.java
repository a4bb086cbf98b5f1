/*
 * Keeps one study record per chapter (SCO) as Gson JSON in the els_sco_study_record table, keyed
 * by SCO id, with the course id in its own column. That column is what lets a course's records be
 * listed or deleted together. db() creates the table if absent on every call. A save replaces any
 * earlier record of the same SCO. Reading one record returns null when it is missing, and listing
 * a course returns an empty list when it has no records.
 */
package com.galmetra.android.defaults.els.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's study record of each chapter (SCO).
 */
public class ElsScoStudyRecordLocalDataSource {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        // course_id has no index or uniqueness, so a course may have any number of rows here.
        db.execSQL("CREATE TABLE IF NOT EXISTS els_sco_study_record (sco_id TEXT PRIMARY KEY, course_id TEXT, record_json TEXT)");
        return db;
    }

    public static void saveElsScoStudyRecord(ElsScoStudyRecord record) {
        ContentValues values = new ContentValues();
        values.put("sco_id", record.getScoId());
        // Stored apart from the JSON so the by-course query and delete below can filter on it.
        values.put("course_id", record.getCourseId());
        values.put("record_json", new Gson().toJson(record));
        db().replace("els_sco_study_record", null, values);
    }

    public static ElsScoStudyRecord getElsScoStudyRecordById(String scoId) {
        try (Cursor cursor = db().rawQuery("SELECT record_json FROM els_sco_study_record WHERE sco_id = ?", new String[]{scoId})) {
            return cursor.moveToNext() ? new Gson().fromJson(cursor.getString(0), ElsScoStudyRecord.class) : null;
        }
    }

    /**
     * Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
     */
    public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
        List<ElsScoStudyRecord> records = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT record_json FROM els_sco_study_record WHERE course_id = ?",
                new String[]{courseId})) {
            while (cursor.moveToNext()) {
                records.add(new Gson().fromJson(cursor.getString(0), ElsScoStudyRecord.class));
            }
        }
        return records;
    }

    /**
     * Removes every chapter record of the course at once. The course's row in
     * els_course_study_record is untouched.
     */
    public static void delElsScoStudyRecordsByCourseId(String courseId) {
        db().delete("els_sco_study_record", "course_id = ?", new String[]{courseId});
    }
}
