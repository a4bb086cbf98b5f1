package com.galmetra.android.defaults.els.ui.detail;

/**
 * The study page of a course's chapter (SCO) that has no video; over plain http when "isHttp".
 */
public class ElsChapterScoWebActivity extends ElsChapterWebActivity {
}
