/*
 * Builds the discover page: it inflates one layout, shows or hides each entry row from stored
 * switches, the corp code or the installed app list, and routes clicks by view id to the matching
 * screen, usually after logging a tracking event. On creation and on each resume the presenter is
 * asked for workmate-circle data, and showWorkmateCircle, a DiscoverMainView callback, sets the
 * unread badge and face image from it. The views found in initComponents are kept in fields that
 * onClick and showLink read later, so initComponents must run before either.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.qtk.util.QtkRouter;
import com.galmetra.android.defaults.res.ui.ShuKeActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

/**
 * 发现功能主页
 */
public class DiscoverMainFragment extends BaseMVPFragment<DiscoverMainPresenter> implements DiscoverMainView, View.OnClickListener {
	private DiscoverListAdapter mListAdapter;
	/**
	 * Set to this in initData and used as the context for Glide loads, resources and activity
	 * intents.
	 */
	private Fragment mFragment;
	private View mfragmentView;
	private FragmentManager manager;
	/**
	 * Tracks visibility as reported by onHiddenChanged.
	 */
	private boolean mIsShowing = true;
	private LinearLayout link_discover;
	private RelativeLayout disOfflineActivity;
	private RelativeLayout disLive,disGhfl;
	private RelativeLayout disCircleOfWorkmate;
	private RelativeLayout timeLightRelativeLayout;
	private RelativeLayout disOnlineRetroaction;
	private RelativeLayout disShuaKeRl;
	private ImageView  dis_index_mobile_apps;
	private RelativeLayout disSee;
	public static DiscoverMainFragment newInstance() {
		return new DiscoverMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getFragmentManager();
	}
	@Override
	protected DiscoverMainPresenter initPresenter() {
		return new DiscoverMainPresenter(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the framework attaches the returned view; every
		// later findViewById goes through mfragmentView, so it must be set before initData and
		// initComponents.
		mfragmentView = inflater.inflate(R.layout.discover_main_new, container, false);
		initData();
		initComponents();
		return mfragmentView;
	}
	
	private String UnReadMessageCount;
	private String workmateFace;
	
	private void initData() {
		mFragment = this;
		// First fetch of workmate-circle data; onResume asks again each time the page resumes.
		mPresenter.getWorkmateCircle();

	}
	private FragmentTransaction ft;

	private void initComponents() {
		disCircleOfWorkmate = (RelativeLayout) mfragmentView.findViewById(R.id.discover_work_of_workmate_layout);
		disOfflineActivity = (RelativeLayout) mfragmentView.findViewById(R.id.discover_offline_activity_layout);
		dis_index_mobile_apps = (ImageView)mfragmentView.findViewById(R.id.dis_index_mobile_apps);
		disShuaKeRl=(RelativeLayout) mfragmentView.findViewById(R.id.discover_shuake_activity_layout);
		disShuaKeRl.setOnClickListener(this);
		dis_index_mobile_apps.setOnClickListener(this);
		// The shake entry shows only when the stored flag is true, and the default false hides it
		// when the flag was never stored.
		boolean isShowShuake= TbcSharedpreferences. get("is_show_shuake",false);
		if (isShowShuake){
			disShuaKeRl.setVisibility(View.VISIBLE);
			disShuaKeRl.setOnClickListener(this);
		}else{
			disShuaKeRl.setVisibility(View.GONE);

		}
		//线下活动
		if (MainApplication.getCorpCode().equals("fotonglobal") || MainApplication.getCorpCode().equals("globalfoton")){
			disOfflineActivity.setVisibility(View.GONE);
		}else{
			disOfflineActivity.setVisibility(View.VISIBLE);
			disOfflineActivity.setOnClickListener(this);
		}




		link_discover = (LinearLayout) mfragmentView.findViewById(R.id.link_discover);
		// showLink dereferences link_discover, so this call must follow the lookup above.
		showLink(MainApplication.isIsShowLink());

		disOfflineActivity.setOnClickListener(this);
		link_discover.setOnClickListener(this);

		boolean isEnableColleague= WelcomeLocalDataSource.getEnabledColleague();
		// The workmate-circle row gets its listener only when colleague support is enabled.
		if(isEnableColleague){
			disCircleOfWorkmate.setVisibility(View.VISIBLE);
			disCircleOfWorkmate.setOnClickListener(this);
		}else{
			disCircleOfWorkmate.setVisibility(View.GONE);
		}
		//AR
		boolean isEnableAR = WelcomeLocalDataSource.getEnableAR();
		if (isEnableAR){
			// The AR row is looked up and given a listener in both branches; only its visibility
			// depends on the switch.
			disSee = (RelativeLayout) mfragmentView.findViewById(R.id.discover_see_layout);
			disSee.setVisibility(View.VISIBLE);
			disSee.setOnClickListener(this);
		}else{
			disSee = (RelativeLayout) mfragmentView.findViewById(R.id.discover_see_layout);
			disSee.setVisibility(View.GONE);
			disSee.setOnClickListener(this);
		}

		disGhfl = (RelativeLayout) mfragmentView.findViewById(R.id.discover_guanghuafuli_layout);
		if(MainApplication.isshowFuLiShe()){
			disGhfl.setVisibility(View.VISIBLE);
			disGhfl.setOnClickListener(this);
		}else{
			disGhfl.setVisibility(View.GONE);
		}

		// The live row is touched only when the live_user app code exists; otherwise it keeps the
		// layout's own visibility and disLive stays null.
		if(MobileAppUtil.appIsExistByAppCode("live_user")){
			disLive = (RelativeLayout) mfragmentView.findViewById(R.id.discover_live_layout);
			disLive.setVisibility(View.VISIBLE);
			disLive.setOnClickListener(this);
		}

		timeLightRelativeLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_time_light_layout);
		boolean isEnableMicroListen= WelcomeLocalDataSource.getEnableMicroListen();
		// The micro-listen row is shown and clickable only when that switch is on.
		if(isEnableMicroListen){
			timeLightRelativeLayout.setVisibility(View.VISIBLE);
			timeLightRelativeLayout.setOnClickListener(this);
		}else{
			timeLightRelativeLayout.setVisibility(View.GONE);
		}
		RelativeLayout mrtjLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_mrtj_layout);
		// The recommendation entry is shown only for corp code galmetra.com. The listener is set either
		// way, and a GONE view gets no clicks.
		if ("galmetra.com".equals(MainApplication.getCorpCode())) {
			mrtjLayout.setVisibility(View.VISIBLE);
		} else {
			mrtjLayout.setVisibility(View.GONE);
		}
		mrtjLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//埋点收集
				new CkEventColectionUtil().pushFindRecommendPoint();
				String url = "https://api.botbrain.ai/view/v2/YOUR_APP_ID/index";
				// Opens the recommendation page in the shared web view activity; the title comes
				// from resources and the from extra marks the discover page as the source.
				Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", ResourcesUtils.getString(R.string.dis_mrtj_title));
				intent.putExtra("from", "android_discover");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent mintent;
		// Dispatches on the clicked view id; most branches log a tracking event and then start the
		// target screen.
		switch (v.getId()) {
			case R.id.dis_index_mobile_apps:
				//埋点事件记录
				new CkEventColectionUtil().pushFindAllAppPoint();
				mintent = new Intent(mFragment.getActivity(), AppSquareActivity.class);
				startActivity(mintent);
				break;
			case R.id.discover_shuake_activity_layout:       //摇客
				new CkEventColectionUtil().pushFindSVMPoint();
				Intent shuake= new Intent(mFragment.getActivity(), ShuKeActivity.class);
				startActivity(shuake);
				break;
			case R.id.discover_work_of_workmate_layout:              //同事圈
				new CkEventColectionUtil().pushFindColleguePoint();
				// setClass points the shared field Intent at the circle screen on each click, so
				// the same Intent object is reused every time.
				workmateIntent.setClass(getActivity(), DisWorkCircleActivity.class);
				startActivity(workmateIntent);
				break;
			case R.id.discover_offline_activity_layout:          //线下活动
				new CkEventColectionUtil().pushFindTamPoint();
				Intent intent = new Intent(mFragment.getActivity(), DisOfflineActivity.class);
				startActivity(intent);
				break;
			case R.id.discover_see_layout:            //AR
				//权限判断
				if ( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED){
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
				}else{
					new CkEventColectionUtil().pushFindARPoint();
					Intent seeIntent = new Intent(getActivity(), SeeMainActivity.class);
					seeIntent.putExtra("enter_from","FIND");
					startActivity(seeIntent);
				}

				break;
			case R.id.discover_live_layout:            //直播
				//埋点收集
				new CkEventColectionUtil().pushFindLivePoint();
				Intent liveIntent = new Intent(mFragment.getActivity(), LiveMainActivity.class);
				startActivity(liveIntent);
				break;
			case R.id.link_discover://观点分享
				// Link needs Lollipop (API 21) or later; on older devices a toast is shown and no
				// event is logged.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
					ActivityUtils.showShortToast(getActivity(), R.string.elink_not_support_5);
				}else{

					new CkEventColectionUtil().pushFindLinkPoint();

					Intent linkIntent = new Intent(mFragment.getActivity(), LinkMainActivity.class);
					startActivity(linkIntent);
				}

				break;
			case R.id.discover_time_light_layout:          //微听
				//埋点信息
				new CkEventColectionUtil().pushFindListenPoint();
				// Navigation for micro-listen is left to QtkRouter, which is given the hosting
				// activity.
				QtkRouter.listMyDimensionParam(getActivity());
				break;

			case R.id.discover_guanghuafuli_layout:    //新光华福利
				//埋点收集
				new CkEventColectionUtil().pushFindImallPoint();
				Intent fulisheIntent = new Intent(mFragment.getActivity(), GuanghuafuliActivity.class);
				fulisheIntent.putExtra("from", "FIND");

				startActivity(fulisheIntent);
				break;

			default:
				break;
		}


	}



	/**
	 * Left empty, so activity list data has no effect on this page.
	 */
	@Override
	public void showDiscoverActList(List<ActInfo> actInfos) {
	}

	/**
	 * Created once with the fragment and reused by every workmate-circle click.
	 */
	Intent workmateIntent = new Intent();
	

	@Override
	public void showWorkmateCircle(WorkmateCircle workmateCircle) {
		
		TextView messageText = (TextView) mfragmentView.findViewById(R.id.dis_news_badge_tv);
		final ImageView faceImageView = (ImageView) mfragmentView.findViewById(R.id.dis_new_republic_face_img);
		
		// A null, empty or "0" count hides the badge, so the parse below only sees other strings.
		if(workmateCircle.getCount() == null || workmateCircle.getCount().equals("") || workmateCircle.getCount().equals("0")){
			messageText.setVisibility(View.GONE);  //为0不显示角标
		}else if(Integer.valueOf(workmateCircle.getCount())>99){
			messageText.setVisibility(View.VISIBLE);
			messageText.setText("99+");
		}else{
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(workmateCircle.getCount());
		} 

		// A blank face hides the image; any other value shows it.
		if (StringUtils.isNotBlank(workmateCircle.getFace())) {
			// NO_FACE_URL is matched as a marker meaning no picture and shows the default head
			// image.
			if ("NO_FACE_URL".equals(workmateCircle.getFace())) {
				faceImageView.setVisibility(View.VISIBLE);
				Glide.with(this).load(R.drawable.user_head_img_default_cover).into(faceImageView);
			}else {
				faceImageView.setVisibility(View.VISIBLE);
				// Loaded as a bitmap and center-cropped so setResource can wrap it in a circular
				// drawable, which replaces the square image set by super.
				Glide.with(mFragment).load(workmateCircle.getFace()).asBitmap().centerCrop().into(new BitmapImageViewTarget(faceImageView) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mFragment.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						faceImageView.setImageDrawable(circularBitmapDrawable);
					}
				});
			}
		} else {
			faceImageView.setVisibility(View.GONE);
		}
	}


	@Override
	public void showLink(Boolean isShow) {
		// isShow is a boxed Boolean and is unboxed here, so a null would throw.
		if(isShow){
			link_discover.setVisibility(View.VISIBLE);
		}else{
			link_discover.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing or hiding a fragment with a transaction does not run onPause or onResume, so
		// they are called here; showing the page again therefore refreshes the badge through
		// onResume.
		if(hidden){
			mIsShowing = false;
			onPause();
		} else {
			mIsShowing = true;
			onResume();
		}
	}
	@Override
	public void onResume() {
		// Refetches on each resume, including those forced from onHiddenChanged, so the unread
		// badge follows the latest count.
		super.onResume();
		//判断消息角标刷新
		mPresenter.getWorkmateCircle();
		
	}

}
