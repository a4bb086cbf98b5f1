package com.galmetra.android.defaults.search.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.search.domain.SearchResult;

/**
 * The search screen: shows what a keyword found.
 */
public interface SearchMainView extends BaseMVPView {

    void showSeacrchResultList(SearchResult result, String keyword);
}
