/*
 * Runs the live screen's requests and hands each result to LiveDetailView while a view is
 * attached. loadLives and loadDetail fill the list and a detail. reserve reloads the detail after
 * it succeeds. watch checks room, then either asks for payment (coin balance, then the pay dialog,
 * then pay) or goes straight to enter, which records the view and then fetches the player token.
 * Each request keeps its subscription in its own fixed slot of mSubscription, 0 to 6. The mic
 * request is the exception: its outcome arrives through loadGuestDataSuccess or
 * loadGuestDataFailed.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.model.LiveDetailModel;
import com.galmetra.android.defaults.live.view.LiveDetailView;
import com.galmetra.android.defaults.res.api.ResService;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Presenter of the live screen: the latest lives, a live's detail, and reserving, paying for,
 * watching and connecting the microphone in it.
 */
public class LiveDetailPresenter extends BaseMVPPresenter<LiveDetailView, LiveDetailModel> {

    /** How many of the latest lives the list shows. */
    private static final int LIVE_NUMBER = 20;

    /** The VHall app's key pair, with which the player's access token is asked. */
    private static final String VHALL_APP_KEY = "YOUR_VHALL_APP_KEY";
    private static final String VHALL_SECRET_KEY = "YOUR_VHALL_SECRET_KEY";

    public LiveDetailPresenter(LiveDetailView view) {
        attachView(view);
    }

    @Override
    protected LiveDetailModel initModel() {
        // The model receives this presenter, unlike the fast-mode model, so it has a reference to
        // call back into.
        return new LiveDetailModel(this);
    }

    public void loadLives() {
        // Slot 0; this request calls ResService directly and composes the schedulers and error
        // handling here, while the other requests subscribe to what the model returns.
        mSubscription[0] = ServiceManager.getService(ResService.class).getLatesLiveinfo(LIVE_NUMBER)
                .compose(RxJavaUtil.<List<VHallActivityInfo>>applySchedulersAndHandleError())
                .subscribe(new ViewObserver<List<VHallActivityInfo>>() {
                    @Override
                    void show(List<VHallActivityInfo> lives) {
                        mView.showLives(lives);
                    }
                });
    }

    public void loadDetail(String roomId) {
        // Slot 1; both a list row's tap and a successful reservation come through here, so a new
        // detail replaces mView's shown live.
        mSubscription[1] = mModel.getOpenVHallActivity(roomId, MainApplication.getCorpCode())
                .subscribe(new ViewObserver<VHallActivityInfo>() {
                    @Override
                    void show(VHallActivityInfo live) {
                        mView.showDetail(live);
                    }
                });
    }

    /** Reserves a live that has not started, then shows its detail again. */
    public void reserve(final VHallActivityInfo live) {
        // Slot 2; reloading the detail after the toast lets showDetail see isHasReserve and
        // disable the button with the reserve count.
        mSubscription[2] = mModel.saveActivityReserve(live.getActivityId())
                .subscribe(new ViewObserver<String>() {
                    @Override
                    void show(String reservation) {
                        mView.showReserved();
                        loadDetail(live.getRoomId());
                    }
                });
    }

    /** A full live says so; a live with a price is paid for before the user enters. */
    public void watch(final VHallActivityInfo live) {
        // Slot 3; the room check runs first, so a full live never reaches the coin or payment
        // requests.
        mSubscription[3] = mModel.checkTotalConcurrent(live.getActivityId(), MainApplication.getCorpCode())
                .subscribe(new ViewObserver<Boolean>() {
                    @Override
                    void show(Boolean hasRoom) {
                        // Three outcomes: no room shows showFull; room with amount 5 goes to
                        // askPayment; room with amount 0 enters at once.
                        if (!hasRoom) {
                            mView.showFull();
                        } else if (live.getAmount() > 0) {
                            askPayment(live);
                        } else {
                            enter(live);
                        }
                    }
                });
    }

    private void askPayment(final VHallActivityInfo live) {
        // Slot 4; the balance reaches the dialog as text, so a balance of 120 arrives as "120".
        mSubscription[4] = mModel.getCoinAmount().subscribe(new ViewObserver<Integer>() {
            @Override
            void show(Integer coin) {
                mView.showPayDialog(live, String.valueOf(coin));
            }
        });
    }

    public void pay(VHallActivityInfo live) {
        // Slot 5; the Boolean from startActivity is passed on unchanged, and the activity's result
        // dialog calls enter only when it is true.
        mSubscription[5] = mModel.startActivity(live.getRoomId(), MainApplication.getCorpCode(),
                MainApplication.getCurrentUserId()).subscribe(new ViewObserver<Boolean>() {
            @Override
            void show(Boolean paid) {
                mView.showPayResult(paid);
            }
        });
    }

    /** Records the view, then asks the player's access token. */
    public void enter(VHallActivityInfo live) {
        // Slot 6; the city is sent as null. flatMap starts the token request only after the record
        // request emits, and a failure in either step ends in ViewObserver.onError.
        mSubscription[6] = mModel.watchLiveRecord(live.getRoomId(), null, live.getLiveType())
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean recorded) {
                        // The token is fetched with the class's key pair, but show below ignores
                        // the token and only switches the view to its watching state.
                        return mModel.getAccessTokenStr(MainApplication.getCorpCode(), VHALL_APP_KEY, VHALL_SECRET_KEY);
                    }
                })
                .subscribe(new ViewObserver<String>() {
                    @Override
                    void show(String accessToken) {
                        mView.showWatching();
                    }
                });
    }

    public void connectMic(VHallActivityInfo live) {
        // No subscription slot is kept here; the view hears the result only through the two
        // callbacks below.
        mModel.loadGuestData(live.getRoomId(), MainApplication.getCorpCode());
    }

    public void loadGuestDataSuccess(String guestName) {
        // The null check covers a callback that arrives after the view is gone; showMicConnected
        // would otherwise be called on nothing.
        if (mView != null) {
            mView.showMicConnected(guestName);
        }
    }

    public void loadGuestDataFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /** Hands a result to the view while it is attached, and an error as its message. */
    private abstract class ViewObserver<T> implements Observer<T> {

        /**
         * Called only from onNext, and only while mView is non-null, so implementations can use
         * mView without checking it.
         */
        abstract void show(T t);

        /**
         * Nothing to do on completion: every request here emits its single result through onNext.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A failure becomes an AppErrorInfo through ThrowableUtil, so each request shows
            // errors the same way the mic callback does.
            if (mView != null) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }
        }

        @Override
        public void onNext(T t) {
            if (mView != null) {
                show(t);
            }
        }
    }
}
