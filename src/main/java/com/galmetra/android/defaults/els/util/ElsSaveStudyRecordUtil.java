/*
 * Keeps two kinds of local record, one per chapter (sco) and one per course, and every save path
 * ends by rewriting the course record. Chapter saves recount the course's complete chapters after
 * writing the chapter. Time saves add the new time to the stored total and turn it into a rate.
 * saveServerRecords seeds both stores from the server, so it has to run before local saves for the
 * server's progress to be kept.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.List;

/**
 * Saves the user's study progress locally. A chapter keeps the furthest position played and is
 * complete once played far enough; a course with chapters has the rate of its complete chapters; a
 * course studied as a whole adds up its study time against its minStudyTime.
 */
public class ElsSaveStudyRecordUtil {

    /** A two-screen or SCORM chapter is complete once played to its end. */
    public static void saveTwoScreenVideoStudyRecord(String scoId, String courseId, int progress, int duration) {
        // completeAt equals duration, so the chapter is complete only when progress reaches its
        // full length, e.g. 120000 of 120000.
        saveScoRecord(scoId, courseId, progress, duration, duration);
    }

    /** A three-screen chapter is complete once 80 % is played. */
    public static void saveThreenScreenStudyRecord(String scoId, String courseId, int progress, int total) {
        // The cast truncates: a total of 47 gives 37.6, so the chapter is complete from 37.
        saveScoRecord(scoId, courseId, progress, total, (int) (total * 0.8));
    }

    /**
     * One-screen video, online package and audio saves all go through saveStudyTime, which adds
     * studyTime to the stored total, so pass only the time studied since the last save.
     */
    public static void saveOneScreenVideoStudyRecord(String courseId, long studyTime) {
        saveStudyTime(courseId, studyTime);
    }

    public static void saveOnlinePackageVideoStudyRecord(String courseId, long studyTime) {
        saveStudyTime(courseId, studyTime);
    }

    public static void saveAudioStudyRecord(String courseId, long studyTime) {
        saveStudyTime(courseId, studyTime);
    }

    /**
     * Takes the server's records of a selected course the device has no record of yet; every other
     * chapter without a record gets an empty one.
     */
    public static void saveServerRecords(ElsCourseInfo course, List<ElsCourseChapterItem> items) {
        // Taken before the loop so the chapter records the loop writes cannot change it; a missing
        // course record is what lets the server's chapter records be used.
        boolean first = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(course.getId()) == null;
        for (ElsCourseChapterItem item : items) {
            String scoId = item.getScoInfo().getScoId();
            // Chapters that already have a local record are left alone, so calling this again
            // never overwrites local progress.
            if (ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId) == null) {
                ElsScoStudyRecord record = first ? item.getScoStudyRecord() : null;
                if (record == null) {
                    record = new ElsScoStudyRecord();
                    record.setCurrentPosition(0);
                    record.setStudyComplete(false);
                }
                // The ids are set on server records too, so both the chapter lookup and the
                // per-course lookup find them.
                record.setScoId(scoId);
                record.setCourseId(course.getId());
                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(record);
            }
        }
        if (first) {
            // Study time is derived from the rate: rate 40 with minStudyTime 3600 gives 40 * 3600
            // / 100 = 1440, computed in long.
            int rate = course.getStudyRate() == null ? 0 : course.getStudyRate();
            long minStudyTime = course.getMinStudyTime() == null ? 0 : course.getMinStudyTime();
            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(
                    new ElsCourseStudyRecord(course.getId(), rate, rate * minStudyTime / 100));
        }
    }

    private static void saveScoRecord(String scoId, String courseId, int progress, int duration, int completeAt) {
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
        if (record == null) {
            record = new ElsScoStudyRecord();
            record.setScoId(scoId);
            record.setCourseId(courseId);
        }
        // Position only moves forward: stored 50000 and progress 30000 keeps 50000, so replaying
        // from the start never lowers it.
        int position = record.getCurrentPosition() == null ? 0 : record.getCurrentPosition();
        record.setCurrentPosition(Math.max(position, progress));
        record.setDuration(duration);
        // A complete chapter stays complete; a duration of 0 never marks it complete, even though
        // progress 0 would reach a completeAt of 0.
        record.setStudyComplete(Boolean.TRUE.equals(record.getStudyComplete()) || duration > 0 && progress >= completeAt);
        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(record);

        // Counted after the save, so this chapter's new state is included; 3 of 4 complete gives 3
        // * 100 / 4 = 75, rounded down by integer division.
        List<ElsScoStudyRecord> records = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
        int complete = 0;
        for (ElsScoStudyRecord scoRecord : records) {
            if (Boolean.TRUE.equals(scoRecord.getStudyComplete())) {
                complete++;
            }
        }
        // The course record is replaced, but its stored study time is carried over so time-based
        // progress survives chapter saves.
        ElsCourseStudyRecord courseRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(new ElsCourseStudyRecord(courseId,
                complete * 100 / records.size(), courseRecord == null ? null : courseRecord.getStudyTime()));
    }

    private static void saveStudyTime(String courseId, long studyTime) {
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        // Adds to the stored total: 600 stored plus 300 new gives 900.
        long time = studyTime + (record == null || record.getStudyTime() == null ? 0 : record.getStudyTime());
        ElsCourseInfo course = ElsCourseLocalDataSource.getElsCourseInfo(courseId);
        Integer minStudyTime = course == null ? null : course.getMinStudyTime();
        // A missing or non-positive minimum counts as fully studied; otherwise time 900 against
        // 1200 gives 75, and time 2400 gives 200, capped to 100.
        int rate = minStudyTime == null || minStudyTime <= 0 ? 100 : (int) Math.min(100, time * 100 / minStudyTime);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(new ElsCourseStudyRecord(courseId, rate, time));
    }
}
