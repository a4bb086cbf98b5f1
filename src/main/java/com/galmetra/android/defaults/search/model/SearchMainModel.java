/*
 * Runs the keyword search for the main search screen and passes the outcome to its presenter. One
 * request covers four result types and asks for page 1 with a page size of 1. The shared
 * transformer turns the response into the SearchResult the observer takes, and the observer
 * forwards either that result or the failure to the presenter.
 */
package com.galmetra.android.defaults.search.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import rx.Observable;
import rx.Observer;

public class SearchMainModel extends BaseMVPModel {

    private SearchMainPresenter mSearchMainPresenter;

    public SearchMainModel(SearchMainPresenter searchMainPresenter) {
        mSearchMainPresenter = searchMainPresenter;
    }

    public void searchSourceByKeyword(final String keyword) {
        SearchService searchService = ServiceManager.getService(SearchService.class);
        Page<SearchResult> page = new Page<>();
        page.setPageNo(1);
        page.setPageSize(1);
        // Pipe-separated type codes; all four types are searched in this one request.
        String typeCodes = "KM|COURSE|SUBJECT|QUESTION";
        Observable<ResponseModel<SearchResult>> observable = searchService.searchByKeyword(page,keyword,typeCodes);

        // Kept in the base model's mSubscription field.
        mSubscription = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the presenter as app error info, converted from the
                        // throwable.
                        mSearchMainPresenter.searchResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        // The keyword goes back with the result so the presenter knows which
                        // search the result belongs to.
                        mSearchMainPresenter.searchResultSuccess(searchResult,keyword);
                    }
                });
    }


    /**
     * Adds nothing to the base class's detach.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }

}
