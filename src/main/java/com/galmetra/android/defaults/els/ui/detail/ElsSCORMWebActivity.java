package com.galmetra.android.defaults.els.ui.detail;

/**
 * The study page of a SCORM course's chapter.
 */
public class ElsSCORMWebActivity extends ElsChapterWebActivity {
}
