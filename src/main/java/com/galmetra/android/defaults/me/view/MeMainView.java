package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.domain.UserStatistics;

/**
 * The "me" page as its presenter fills it.
 */
public interface MeMainView extends BaseMVPView {

    void showUserBaseInfo(UserInfo userInfo);

    void showUserScoreInfo(UserStatistics userStatistics);

    void showUserLevel(int levelNumber);

    void updateSignInState(boolean signedIn);

    /** Unread instant messages. */
    void getEimNoticeCount(int count);

    /** Unread notices of all modules together. */
    void getDefaultNoticeCount(int count);
}
