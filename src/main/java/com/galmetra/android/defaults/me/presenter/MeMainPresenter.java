/*
 * Backs the "me" screen: it forwards requests to MeMainModel and pushes the results to MeMainView.
 * User info, score, message badge, notice and custom-background requests are fire-and-forget calls
 * on the model, whose outcome comes back through the matching ...Success and ...Failed methods.
 * Sign-in state and sign-in instead subscribe here to an Observable from the model. Every callback
 * that touches the view first checks mView, so a result that arrives after the view is gone is
 * dropped.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.model.MeMainModel;
import com.galmetra.android.defaults.me.view.MeMainView;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;

import java.util.Map;

import rx.Observable;
import rx.Observer;

public class MeMainPresenter extends BaseMVPPresenter<MeMainView, MeMainModel> {

    public MeMainPresenter(MeMainView view) {
        attachView(view);
    }

    public void getUserBaseInfo() {
        mModel.getUserBaseInfo();
    }

    public void getUserScoreInfo() {
        mModel.getUserScoreInfo();
    }

    @Override
    protected MeMainModel initModel() {
        // The model is built with this presenter, which gives it a route back to the Success and
        // Failed methods below.
        return new MeMainModel(this);
    }

    public void getUserBaseInfoSuccess(UserInfo userInfo) {
        if (mView != null) {
            mView.showUserBaseInfo(userInfo);
        }
    }

    public void getUserBaseInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void getUserScoreInfoSuccess(UserStatistics userStatistics) {
        if (mView != null) {
            mView.showUserScoreInfo(userStatistics);
            // The level shown comes from the same statistics object, so score and level always
            // update together.
            mView.showUserLevel(userStatistics.getLevelNumber());
        }
    }

    public void getUserScoreInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * A background upload returns nothing to display; success instead reloads the base user info
     * so the view receives the updated profile.
     */
    public void upLoadCustomBgSuccess() {
        if (mView != null) {
            mModel.getUserBaseInfo();
        }
    }

    public void upLoadCustomBgFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void getSignInState() {
        Observable<ResponseModel<Boolean>> observable = mModel.getSignInState();
        // The transformer turns the ResponseModel stream into its Boolean payload, as the
        // Observer's type shows, and moves error handling to onError.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mView != null) {
                            mView.updateSignInState(aBoolean);
                        }
                    }
                });
    }

    public void signIn() {
        mView.showProgress();
        Observable<ResponseModel<UserSignInfo>> observable = mModel.signIn();
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<UserSignInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(UserSignInfo userSignInfo) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showToast(ResourcesUtils.getString(R.string.home_sign_success_text));
                            // Success sets the view's state to signed-in directly rather than
                            // querying getSignInState again.
                            mView.updateSignInState(true);
                        }
                    }
                });
    }

    public void getEimNoticeCount() {
        mModel.getCurrentEimBadgeCount();
    }

    public void getEimNoticeCountSuccess(int UnreadCount) {
        if (mView != null) {
            mView.getEimNoticeCount(UnreadCount);
        }
    }

    public void getEimNoticeCountFailed() {

    }

    public void getAppNoticeInfo() {
        mModel.getAppNoticeInfo();
    }

    /**
     * Adds up every count in the map into one total, and a null or empty map gives 0. For example,
     * {a=3, b=4} gives 7. The total is a Long, so intValue() keeps only its low 32 bits when it
     * goes past the int range.
     */
    public void getAppNoticeInfoSuccess(Map<String, Long> data) {
        Long totalCount = 0L;
        if (data != null && data.size() != 0) {
            for (Long count : data.values()) {
                totalCount += count;
            }
        }
        if (mView != null) {
            mView.getDefaultNoticeCount(totalCount.intValue());
        }
    }

    public void getAppNoticeInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

}
