/*
 * Drives the search screen. loadData shows progress and asks the model to search. The model later
 * calls searchResultSuccess or searchResultFailed, and each one hides the progress and passes the
 * result or the error to the view. The view is attached in the constructor, and initModel gives
 * the model a reference back to this presenter.
 */
package com.galmetra.android.defaults.search.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.model.SearchMainModel;
import com.galmetra.android.defaults.search.view.SearchMainView;

/**
 * Runs a keyword search through the model and shows its result or its error.
 */
public class SearchMainPresenter extends BaseMVPPresenter<SearchMainView, SearchMainModel> {

    public SearchMainPresenter(SearchMainView view) {
        attachView(view);
    }

    @Override
    protected SearchMainModel initModel() {
        return new SearchMainModel(this);
    }

    public void loadData(String keyword) {
        mView.showProgress();
        mModel.searchSourceByKeyword(keyword);
    }

    public void searchResultSuccess(SearchResult result, String keyword) {
        // The view may be detached by the time the model answers, so both callbacks skip it when
        // it is null. loadData has no such check and expects an attached view.
        if (mView != null) {
            mView.hideProgress();
            mView.showSeacrchResultList(result, keyword);
        }
    }

    public void searchResultFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
