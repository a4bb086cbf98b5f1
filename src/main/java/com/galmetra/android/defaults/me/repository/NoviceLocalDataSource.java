/*
 * Stores novice tasks in a SQLite table keyed by the current user's id and the task code, so each
 * user keeps at most one row per task. Every access goes through db(), which creates the table if
 * it is missing. Saving replaces any row with the same key, and reading rebuilds a NoviceTask from
 * the stored columns.
 */
package com.galmetra.android.defaults.me.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.mapper.NoviceTask;

import java.util.List;

/**
 * The logged-in user's novice tasks as last seen: the list from the server and the tasks the app
 * reported done.
 */
public class NoviceLocalDataSource {

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppDbHelper.getDatabase();
        // Runs on every access, so the table exists before any query or insert, whatever order the
        // methods are called in.
        db.execSQL("CREATE TABLE IF NOT EXISTS novice_task (user_id TEXT, task_type TEXT, task_status INTEGER,"
                + " task_description TEXT, new_user INTEGER, PRIMARY KEY (user_id, task_type))");
        return db;
    }

    /** The stored task of that code, or null. */
    public static NoviceTask getTaskDetailByType(String taskType) {
        try (Cursor cursor = db().rawQuery("SELECT task_status, task_description, new_user FROM novice_task"
                + " WHERE user_id = ? AND task_type = ?", new String[]{MainApplication.getCurrentUserId(), taskType})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            NoviceTask noviceTask = new NoviceTask(taskType, cursor.getInt(0) == 1, cursor.getString(1));
            // new_user may be NULL and is read back as a null Boolean rather than false.
            noviceTask.setNewUser(cursor.isNull(2) ? null : cursor.getInt(2) == 1);
            return noviceTask;
        }
    }

    /** Saves the task with its status, in place of the stored one. */
    public static void updateTaskStatus(NoviceTask noviceTask) {
        ContentValues values = new ContentValues();
        values.put("user_id", MainApplication.getCurrentUserId());
        values.put("task_type", noviceTask.getCoinTaskName());
        // A null status is stored as 0, the same as not done.
        values.put("task_status", Boolean.TRUE.equals(noviceTask.getAccountTaskStatus()) ? 1 : 0);
        values.put("task_description", noviceTask.getTaskDescription());
        // If new_user is left out, the row stores NULL for it, because REPLACE deletes the old row
        // instead of merging with it.
        if (noviceTask.getNewUser() != null) {
            values.put("new_user", noviceTask.getNewUser() ? 1 : 0);
        }
        db().insertWithOnConflict("novice_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves the server's list of tasks. */
    public static void saveTaskList(List<NoviceTask> noviceTasks) {
        SQLiteDatabase db = db();
        // The rows are written inside one transaction. Because endTransaction sits in finally, the
        // transaction also ends on a failure, and without setTransactionSuccessful it is rolled
        // back.
        db.beginTransaction();
        try {
            for (NoviceTask noviceTask : noviceTasks) {
                updateTaskStatus(noviceTask);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
