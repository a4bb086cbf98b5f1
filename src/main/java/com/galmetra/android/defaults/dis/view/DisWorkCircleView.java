package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.CirclePost;

import java.util.List;

/**
 * The colleague circle, as its presenter shows things on it.
 */
public interface DisWorkCircleView extends BaseMVPView {

    void showCirclePosts(List<CirclePost> circlePosts);
}
