package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

/**
 * A row of a course's chapter list: the chapter and the study record the server holds for it.
 */
public class ElsCourseChapterItem {

    private ElsScoInfo scoInfo;
    private ElsScoStudyRecord scoStudyRecord;

    public ElsScoInfo getScoInfo() {
        return scoInfo;
    }

    public ElsScoStudyRecord getScoStudyRecord() {
        return scoStudyRecord;
    }
}
