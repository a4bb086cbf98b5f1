/*
 * Checks under Robolectric how ElsSaveStudyRecordUtil stores play positions and completion per
 * sco, and how it derives a course's study rate from them. The first test seeds records from
 * server data through saveServerRecords. It then feeds positions through the two-screen and
 * three-screen savers and reads the results back through the local data sources. The second test
 * adds whole-course time through the audio, one-screen and online-package savers and checks the
 * rate against the course's minimum study time.
 */
package com.galmetra.android.defaults.els.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ElsSaveStudyRecordUtilTest {

    /**
     * Parses a chapter item from inline JSON, so each case states only the fields it needs; fields
     * left out keep Gson's defaults.
     */
    private static ElsCourseChapterItem item(String json) {
        return new Gson().fromJson(json, ElsCourseChapterItem.class);
    }

    /**
     * Reads back the course-level study rate stored for courseId, as a whole percentage.
     */
    private static int rate(String courseId) {
        return ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId).getStudyRate();
    }

    @Test
    public void chaptersCompleteAtTheirEndOr80PercentAndTheCourseHasTheRateOfItsCompleteChapters() {
        ElsCourseInfo course = new Gson().fromJson("{\"id\":\"c\",\"studyRate\":0}", ElsCourseInfo.class);
        // Seeds three scos of course c: a has a server position of 5000 and is not complete, while
        // b and t have no record.
        ElsSaveStudyRecordUtil.saveServerRecords(course, Arrays.asList(
                item("{\"scoInfo\":{\"scoId\":\"a\"},\"scoStudyRecord\":{\"currentPosition\":5000,\"studyComplete\":false}}"),
                item("{\"scoInfo\":{\"scoId\":\"b\"}}"), item("{\"scoInfo\":{\"scoId\":\"t\"}}")));
        assertEquals(5000, (int) ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("a").getCurrentPosition());

        // A position of 3000 is below the stored 5000, and the next assertion shows that the
        // stored position stays at 5000.
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("a", "c", 3000, 10000);
        assertEquals(5000, (int) ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("a").getCurrentPosition());
        // 9999 of 10000 is short of the end, so a stays incomplete.
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("a", "c", 9999, 10000);
        assertFalse(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("a").getStudyComplete());
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("a", "c", 10000, 10000);
        // 8000 of 10000 is 80 percent, which is enough for the three-screen saver to mark t
        // complete.
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("t", "c", 8000, 10000);
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("t").getStudyComplete());
        // Two of three chapters are complete (a at its end, t at 80 percent, b untouched), so the
        // rate is 2 * 100 / 3 = 66 after integer division.
        assertEquals(66, rate("c"));

        // Clears c's sco records so the next seed starts from nothing.
        ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId("c");
        ElsSaveStudyRecordUtil.saveServerRecords(course, Arrays.asList(
                item("{\"scoInfo\":{\"scoId\":\"a\"},\"scoStudyRecord\":{\"currentPosition\":5000,\"studyComplete\":true}}")));
        // A server record already marked complete is stored with position 0 instead of its 5000.
        assertEquals(0, (int) ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("a").getCurrentPosition());
    }

    @Test
    public void aCourseStudiedAsAWholeAddsUpItsTimeAgainstItsMinimum() {
        // Course w is saved with its 60000 minimum before any time is added, because the rate is
        // measured against that minimum.
        ElsCourseLocalDataSource.saveElsCourseInfo(new Gson().fromJson("{\"id\":\"w\",\"minStudyTime\":60000}", ElsCourseInfo.class));
        ElsSaveStudyRecordUtil.saveAudioStudyRecord("w", 30000);
        // 30000 of 60000 gives 50.
        assertEquals(50, rate("w"));
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("w", 45000);
        // One-screen time adds to the audio time: 30000 + 45000 = 75000 exceeds 60000, and the
        // rate reads 100.
        assertEquals(100, rate("w"));
        // Course x has no saved course info, and one unit of online-package time still yields a
        // rate of 100.
        ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord("x", 1);
        assertEquals(100, rate("x"));
    }
}
