/*
 * The activity shows the list of latest lives or one live's detail in the same screen, and mLive
 * tells which: null means the list is showing, non-null means the detail is. The presenter calls
 * back the LiveDetailView methods. showDetail stores mLive and picks the action button for the
 * live's status. That button leads to watch or reserve. Paying goes through two dialogs before
 * enter, and showWatching reveals the mic controls. onClick handles six views through one switch.
 * Back from a detail clears mLive before it ever leaves the screen.
 */
package com.galmetra.android.defaults.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;
import com.galmetra.android.defaults.live.util.LiveLianmaiCloseDialog;
import com.galmetra.android.defaults.live.util.LiveLianmaiDialog;
import com.galmetra.android.defaults.live.util.LivePayCoinDialog;
import com.galmetra.android.defaults.live.util.LivePayCoinSussionDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.live.view.LiveDetailView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live screen (the discover tab's live entry): the latest lives, and the picked live's detail
 * in place of the list, where the user reserves it, pays for it, watches it, connects the
 * microphone and shares it. The stream's picture is the VHall player's, so the screen shows the
 * live's data and state.
 */
public class LiveMainActivity extends BaseMVPActivity<LiveDetailPresenter> implements LiveDetailView,
        View.OnClickListener {

    /**
     * Compared with getStatus; a status that is neither this nor LIVING is shown as ended and gets
     * no action button.
     */
    private static final String NOT_START = "notStart";

    private static final String LIVING = "living";

    /**
     * Rows are TextViews built in code by showLives, not from a layout.
     */
    private LinearLayout mListLayout;

    /**
     * Shown in place of mListLayout; the two are always toggled together, in showDetail and
     * onBackPressed.
     */
    private View mDetailLayout;

    /**
     * Reused for the live's state, then the watching text, then the mic's guest name.
     */
    private TextView mStateTv;

    /**
     * Labelled watch, reserve or reserved according to status; hidden for an ended live and once
     * watching.
     */
    private Button mActionBtn;

    /**
     * Hidden until showWatching; afterwards at most one of the two mic buttons is visible.
     */
    private Button mMicConnectBtn;

    private Button mMicCloseBtn;

    /** The live whose detail shows, or null. */
    private VHallActivityInfo mLive;

    @Override
    protected LiveDetailPresenter initPresenter() {
        return new LiveDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_main_activity);
        initTitleBar();
        mListLayout = (LinearLayout) findViewById(R.id.live_list_layout);
        mDetailLayout = findViewById(R.id.live_detail_layout);
        mStateTv = (TextView) findViewById(R.id.live_detail_state_tv);
        mActionBtn = (Button) findViewById(R.id.live_detail_action_btn);
        mMicConnectBtn = (Button) findViewById(R.id.live_mic_connect_btn);
        mMicCloseBtn = (Button) findViewById(R.id.live_mic_close_btn);
        // All six views share this activity as their listener; onClick tells them apart by id.
        for (View view : new View[]{findViewById(R.id.return_btn), mActionBtn, mMicConnectBtn, mMicCloseBtn,
                findViewById(R.id.live_share_btn), findViewById(R.id.live_colleague_share_btn)}) {
            view.setOnClickListener(this);
        }
        mPresenter.loadLives();
    }

    @Override
    public void showLives(List<VHallActivityInfo> lives) {
        // Clearing first makes a repeated call replace the rows instead of appending a second
        // copy.
        mListLayout.removeAllViews();
        // Converts 16dp to pixels, so on a density of 2.0 each side gets 32 px of padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final VHallActivityInfo live : lives) {
            TextView row = new TextView(this);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(getResources().getColor(R.color.app_text_black));
            // Each row has two lines: the name, then the state with its price, and the start time.
            row.setText(live.getActivityName() + "\n" + state(live) + "  " + time(live));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row captures its own live; the detail is requested by roomId and shown
                    // later, when showDetail is called.
                    mPresenter.loadDetail(live.getRoomId());
                }
            });
            mListLayout.addView(row);
        }
    }

    @Override
    public void showDetail(VHallActivityInfo live) {
        // Stored before anything else, because onClick, showPayResult and onBackPressed all read
        // mLive.
        mLive = live;
        mListLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);
        ImageLoader.setImageView((ImageView) findViewById(R.id.live_detail_cover_iv), live.getPosterUrl(),
                R.drawable.live_list_item_default_cover, this);
        ((TextView) findViewById(R.id.live_detail_title_tv)).setText(live.getActivityName());
        ((TextView) findViewById(R.id.live_detail_time_tv)).setText(time(live));
        ((TextView) findViewById(R.id.live_detail_intro_tv)).setText(live.getIntroduction());
        mStateTv.setText(state(live));
        // The detail layout is reused between lives and after watching, so every button is reset
        // before the status decides.
        mMicConnectBtn.setVisibility(View.GONE);
        mMicCloseBtn.setVisibility(View.GONE);
        mActionBtn.setVisibility(View.VISIBLE);
        mActionBtn.setEnabled(true);
        // Example: a notStart live that the user has already reserved shows the reserved count on
        // a disabled button; the same live without a reservation shows an enabled reserve button.
        if (LIVING.equals(live.getStatus())) {
            mActionBtn.setText(R.string.live_watch);
        } else if (NOT_START.equals(live.getStatus()) && live.isHasReserve()) {
            mActionBtn.setText(getString(R.string.live_reserved, live.getReserveTotal()));
            mActionBtn.setEnabled(false);
        } else if (NOT_START.equals(live.getStatus())) {
            mActionBtn.setText(R.string.live_reserve);
        } else {
            mActionBtn.setVisibility(View.GONE);
        }
    }

    /** The live's state and price. */
    private String state(VHallActivityInfo live) {
        // Status maps to living, not started or ended; the price part is the amount when it is
        // above 0, otherwise the free text.
        int state = LIVING.equals(live.getStatus()) ? R.string.live_state_living
                : NOT_START.equals(live.getStatus()) ? R.string.live_state_not_start : R.string.live_state_end;
        return getString(state) + " · " + (live.getAmount() > 0
                ? getString(R.string.live_price, live.getAmount()) : getString(R.string.live_free));
    }

    private String time(VHallActivityInfo live) {
        // A null start time fills the template with an empty string; otherwise the epoch
        // milliseconds are formatted as yyyy-MM-dd HH:mm in the default locale.
        return getString(R.string.live_time, live.getStartTime() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(live.getStartTime())));
    }

    @Override
    public void showReserved() {
        ActivityUtils.showShortToast(this, getString(R.string.live_reserve_success));
    }

    @Override
    public void showFull() {
        ActivityUtils.showShortToast(this, getString(R.string.live_full));
    }

    @Override
    public void showPayDialog(final VHallActivityInfo live, String coin) {
        // The dialog receives the balance text; only its sure button starts the payment.
        LivePayCoinDialog dialog = new LivePayCoinDialog(this, live, coin);
        dialog.setOnSureBtnClickListener(new LivePayCoinDialog.OnSureBtnClickListener() {
            @Override
            public void onClick() {
                mPresenter.pay(live);
            }
        });
        dialog.show();
    }

    @Override
    public void showPayResult(final boolean paid) {
        LivePayCoinSussionDialog dialog = new LivePayCoinSussionDialog(this, paid);
        dialog.setOnSureBtnClickListener(new LivePayCoinSussionDialog.OnSureBtnClickListener() {
            @Override
            public void onClick() {
                // Entering needs both a successful payment and a detail still on screen; it enters
                // mLive, the live currently shown.
                if (paid && mLive != null) {
                    mPresenter.enter(mLive);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showWatching() {
        // After entering, the watch button gives way to the mic connect button.
        mStateTv.setText(R.string.live_watching);
        mActionBtn.setVisibility(View.GONE);
        mMicConnectBtn.setVisibility(View.VISIBLE);
        mMicCloseBtn.setVisibility(View.GONE);
    }

    @Override
    public void showMicConnected(String guestName) {
        // The guest name from the server is put into the status text, and the close button takes
        // the connect button's place.
        mStateTv.setText(getString(R.string.live_mic_connected, guestName));
        mMicConnectBtn.setVisibility(View.GONE);
        mMicCloseBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Computed on every click, and null while the list shows; only the two share cases use it.
        String shareUrl = mLive == null ? null : MobileAppUtil.getModelDetailLink("live_user", mLive.getId());
        switch (v.getId()) {
            case R.id.return_btn:
                onBackPressed();
                break;
            case R.id.live_detail_action_btn:
                // Any non-living status reaches reserve here, since showDetail leaves the button
                // visible and enabled only for living or unreserved notStart lives.
                if (LIVING.equals(mLive.getStatus())) {
                    mPresenter.watch(mLive);
                } else {
                    mPresenter.reserve(mLive);
                }
                break;
            case R.id.live_mic_connect_btn:
                // Nothing is requested until the user confirms the dialog, which then runs
                // connectMic for the shown live.
                LiveLianmaiDialog connectDialog = new LiveLianmaiDialog(this);
                connectDialog.setOnSubmitClickListener(new LiveLianmaiDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        mPresenter.connectMic(mLive);
                    }
                });
                connectDialog.show();
                break;
            case R.id.live_mic_close_btn:
                LiveLianmaiCloseDialog closeDialog = new LiveLianmaiCloseDialog(this);
                closeDialog.setOnSubmitClickListener(new LiveLianmaiCloseDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // Closing the mic sends no request; it just restores the watching layout,
                        // so the connect button shows again.
                        showWatching();
                    }
                });
                closeDialog.show();
                break;
            case R.id.live_share_btn:
                // Outside share: name, introduction, poster and the live_user detail link.
                new LiveShare(this).socializeShare(mLive.getActivityName(), mLive.getIntroduction(),
                        mLive.getPosterUrl(), shareUrl);
                break;
            case R.id.live_colleague_share_btn:
                // Colleague-circle share, tagged "LIVE" and keyed by the live's id.
                new LiveShare(this).tsCircleShare(mLive.getId(), mLive.getPosterUrl(), mLive.getActivityName(),
                        shareUrl, mLive.getIntroduction(), "LIVE");
                break;
            default:
                break;
        }
    }

    /** Back from a live's detail returns to the list. */
    @Override
    public void onBackPressed() {
        // The first back press from a detail clears mLive and shows the list again; only a press
        // with no detail leaves the screen.
        if (mLive != null) {
            mLive = null;
            mDetailLayout.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
