/*
 * Filled from the server's reply to loadCoursePlayData. The course detail presenter then replaces
 * the two study records with the ones kept on the device before handing the result to the view,
 * which is why those fields have setters.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

/**
 * What playing a chapter needs: the course, the chapter, and the user's records of both.
 */
public class ElsPlayerResult {

    private ElsCourseInfo elsCourseInfo;
    /**
     * May be null. The presenter checks it before looking up the chapter's local record and before
     * reading its video URL.
     */
    private ElsScoInfo elsScoInfo;
    private ElsScoStudyRecord elsScoStudyRecord;
    private ElsCourseStudyRecord elsCourseStudyRecord;

    public ElsCourseInfo getElsCourseInfo() {
        return elsCourseInfo;
    }

    public ElsScoInfo getElsScoInfo() {
        return elsScoInfo;
    }

    public void setElsScoInfo(ElsScoInfo elsScoInfo) {
        this.elsScoInfo = elsScoInfo;
    }

    public ElsScoStudyRecord getElsScoStudyRecord() {
        return elsScoStudyRecord;
    }

    public void setElsScoStudyRecord(ElsScoStudyRecord elsScoStudyRecord) {
        this.elsScoStudyRecord = elsScoStudyRecord;
    }

    public ElsCourseStudyRecord getElsCourseStudyRecord() {
        return elsCourseStudyRecord;
    }

    public void setElsCourseStudyRecord(ElsCourseStudyRecord elsCourseStudyRecord) {
        this.elsCourseStudyRecord = elsCourseStudyRecord;
    }
}
