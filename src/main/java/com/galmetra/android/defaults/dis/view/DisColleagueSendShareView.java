package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The screen that sends an item into the colleague circle, as its presenter shows things on it.
 */
public interface DisColleagueSendShareView extends BaseMVPView {

    void sendShareSuccess();
}
