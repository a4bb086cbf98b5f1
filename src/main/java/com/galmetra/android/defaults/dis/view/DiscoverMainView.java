package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

/**
 * The discover tab, as its presenter shows things on it.
 */
public interface DiscoverMainView extends BaseMVPView {

    void showDiscoverActList(List<ActInfo> actInfos);

    void showWorkmateCircle(WorkmateCircle workmateCircle);

    void showLink(Boolean isShow);
}
