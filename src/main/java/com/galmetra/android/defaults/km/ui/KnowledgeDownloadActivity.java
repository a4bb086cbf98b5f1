package com.galmetra.android.defaults.km.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The knowledge download screen, in its plainest form: its name and the knowledge it is opened
 * for (extra "knowledgeId"). A knowledge page opens it once the server allows the download.
 */
public class KnowledgeDownloadActivity extends BaseTitleActivity {
}
