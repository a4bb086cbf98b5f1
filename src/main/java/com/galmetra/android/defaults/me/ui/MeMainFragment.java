/*
 * Shows the "me" tab and loads its data through MeMainPresenter, whose answers come back through
 * the MeMainView methods. Data loads each time the tab resumes while visible or becomes visible
 * again, so the figures refresh whenever the user returns to it. A click either signs the user in
 * through the presenter or opens one of the user's screens, some after pushing an event point. The
 * notice badge combines two unread counts that arrive separately. Both are kept in fields so that
 * either answer can redraw the total.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.me.view.MeMainView;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;

/**
 * The "me" tab: the user's profile, score, level and coins, the daily sign-in, the unread badge of
 * the notice center, and the entries to the user's own screens.
 */
public class MeMainFragment extends BaseMVPFragment<MeMainPresenter> implements MeMainView, View.OnClickListener {

    private ImageView faceImg;
    private TextView userNameTv;
    private TextView levelTv;
    private TextView scoreTv;
    private TextView coinTv;
    private TextView signBtn;
    private TextView noticeBadgeTv;
    /**
     * Last unread count from the notice center; 0 until the presenter reports one.
     */
    private int defaultNoticeCount;
    /**
     * Last unread instant-message count; added to defaultNoticeCount to form the badge.
     */
    private int eimNoticeCount;

    public static MeMainFragment newInstance() {
        return new MeMainFragment();
    }

    @Override
    protected MeMainPresenter initPresenter() {
        return new MeMainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_main_fragment, container, false);
        faceImg = (ImageView) view.findViewById(R.id.me_face_img);
        userNameTv = (TextView) view.findViewById(R.id.me_user_name_tv);
        levelTv = (TextView) view.findViewById(R.id.me_level_tv);
        scoreTv = (TextView) view.findViewById(R.id.me_score_tv);
        coinTv = (TextView) view.findViewById(R.id.me_coin_tv);
        signBtn = (TextView) view.findViewById(R.id.me_sign_btn);
        noticeBadgeTv = (TextView) view.findViewById(R.id.me_notice_badge_tv);
        // Every id listed here is routed to onClick, which tells the views apart by id. A new
        // entry needs both its id here and a branch there.
        int[] clickIds = {R.id.me_sign_btn, R.id.me_notice_layout, R.id.me_my_task_layout, R.id.me_detail_info_layout,
                R.id.me_address_layout, R.id.me_coin_rule_layout, R.id.me_language_layout};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden with show/hide still gets onResume, so data loads only while it is
        // shown. onHiddenChanged covers the case of being shown again without a resume.
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Fires five independent requests. Their answers may arrive in any order, and each goes to its
     * own view method.
     */
    private void loadData() {
        mPresenter.getUserBaseInfo();
        mPresenter.getUserScoreInfo();
        mPresenter.getSignInState();
        mPresenter.getAppNoticeInfo();
        mPresenter.getEimNoticeCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_sign_btn) {
            new CkEventColectionUtil().pushMeSignPoint();
            mPresenter.signIn();
        } else if (id == R.id.me_notice_layout) {
            startActivity(new Intent(getActivity(), NoticeCenterActivity.class));
        } else if (id == R.id.me_my_task_layout) {
            new CkEventColectionUtil().pushMeNoviceTaskPoint();
            startActivity(new Intent(getActivity(), MeMyTaskActivity.class));
        } else if (id == R.id.me_detail_info_layout) {
            new CkEventColectionUtil().pushMeInfoPoint();
            Intent intent = new Intent(getActivity(), MeDetailInfoActivity.class);
            // The name and login name are passed only when the app holds a user. The extras are
            // keyed by string resources, so the receiving screen must read them with the same
            // keys.
            UserInfo userInfo = MainApplication.getUserInfo();
            if (userInfo != null) {
                intent.putExtra(getString(R.string.me_user_name), userInfo.getUserName());
                intent.putExtra(getString(R.string.me_login_name), userInfo.getLoginName());
            }
            startActivity(intent);
        } else if (id == R.id.me_address_layout) {
            startActivity(new Intent(getActivity(), MeAddressActivity.class));
        } else if (id == R.id.me_coin_rule_layout) {
            new CkEventColectionUtil().pushCoinRule();
            startActivity(new Intent(getActivity(), MeCoinRuleActivity.class));
        } else if (id == R.id.me_language_layout) {
            startActivity(new Intent(getActivity(), MeChangeLanguageActivity.class));
        }
    }

    @Override
    public void showUserBaseInfo(UserInfo userInfo) {
        // Skips the update when there is no user or the fragment currently has no view.
        if (userInfo == null || getView() == null) {
            return;
        }
        userNameTv.setText(userInfo.getUserName());
        ImageLoader.setImageView(faceImg, userInfo.getFaceUrl(), R.drawable.me_default_face, this);
    }

    @Override
    public void showUserScoreInfo(UserStatistics userStatistics) {
        scoreTv.setText(getString(R.string.me_score, userStatistics.getTotalScore()));
        // Coins show only where the coin feature is on for this user.
        coinTv.setVisibility(MainApplication.isIsShowCurrent() ? View.VISIBLE : View.GONE);
        coinTv.setText(getString(R.string.me_coin, userStatistics.getCoinAmount()));
    }

    @Override
    public void showUserLevel(int levelNumber) {
        levelTv.setText(getString(R.string.me_level, levelNumber));
    }

    @Override
    public void updateSignInState(boolean signedIn) {
        // Only the button text reflects the state; taps still reach onClick whatever the state is.
        signBtn.setText(signedIn ? R.string.me_signed_in : R.string.me_sign_in);
    }

    @Override
    public void getEimNoticeCount(int count) {
        eimNoticeCount = count;
        showNoticeBadge();
    }

    @Override
    public void getDefaultNoticeCount(int count) {
        defaultNoticeCount = count;
        showNoticeBadge();
    }

    private void showNoticeBadge() {
        // Example: 3 notices and 2 messages give a badge of 5. With both counts at 0 the badge is
        // hidden, though its text is still set to "0".
        int total = defaultNoticeCount + eimNoticeCount;
        noticeBadgeTv.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        noticeBadgeTv.setText(String.valueOf(total));
    }
}
