/*
 * Declares a view that receives a loaded list of VideoInfoVO items, or a signal that loading
 * videos failed.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;

import java.util.List;

public interface ShuKeView extends BaseMVPView {

    void showVideoInfoVOs(List<VideoInfoVO> videoInfoVOList);

    void showVideoError();
}
