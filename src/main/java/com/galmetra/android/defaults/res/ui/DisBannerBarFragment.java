/*
 * Shows one banner image and routes a tap on it to a screen chosen by the banner's type.
 * newInstance stores type, title, image URL, resource id, link and popularize id in the arguments
 * Bundle, and onCreate copies them into fields. onCreateView loads the image and installs a click
 * listener that first records the tap through CkEventColectionUtil, then branches on type. LINK
 * opens a web page, the other known types open their own screens or helpers, and an unknown or
 * null type does nothing beyond the recording.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * banner栏
 */
public class DisBannerBarFragment extends BaseAppFragment {

	/**
	 * Keys for the arguments Bundle. newInstance writes them and onCreate reads them, so both must
	 * use the same constants.
	 */
	public static final String  TYPE        = "type";
	public static final String  LINKTITLE   = "linkTitle";
	public static final String  IMGURL      = "imgUrl";
	public static final String  RESOURCEID  = "resourceId";
	public static final String  LINK        = "link";
	public static final String  POPULARIZEID        = "popularizeId";

	private String type;
	private String linkTilte;       //跳转模块标题
	private String imgUrl;          //banner图片地址
	private String resourceId;      //跳转id
	private String link;            //链接
	/**
	 * Recorded on every tap, and also passed to AppWebViewActivity for LINK banners outside the
	 * imall pages.
	 */
	private String  popularizeId;

	/**
	 * Values go through the arguments Bundle rather than fields, so Android restores them when it
	 * recreates the fragment.
	 */
	public static DisBannerBarFragment newInstance(String type, String linkTitle, String imgUrl, String resourceId, String link, String popularizeId) {
		DisBannerBarFragment fragment = new DisBannerBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TYPE, type);
		bundle.putString(LINKTITLE, linkTitle);
		bundle.putString(IMGURL, imgUrl);
		bundle.putString(RESOURCEID, resourceId);
		bundle.putString(LINK, link);
		bundle.putString(POPULARIZEID, popularizeId);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field stays null, and a tap then matches no branch.
		if (getArguments() != null) {
			Bundle arguments = getArguments();
			type = arguments != null ? arguments.getString(TYPE) : null;
			linkTilte = arguments != null ? arguments.getString(LINKTITLE) : null;
			imgUrl = arguments != null ? arguments.getString(IMGURL) : null;
			resourceId = arguments != null ? arguments.getString(RESOURCEID) : null;
			link = arguments != null ? arguments.getString(LINK) : null;
			popularizeId = arguments != null ? arguments.getString(POPULARIZEID) : null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dis_banner_bar_fragment, container, false);
		RoundImageView fragmentImage = (RoundImageView) view.findViewById(R.id.dis_banner_fragment_image);
		ImageLoader.setImageView(fragmentImage, imgUrl,R.drawable.live_list_item_default_cover,this);
		fragmentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Recording comes before the type test, so taps on banners of unknown type are
				// still counted.
				CkEventColectionUtil.ResBannerEntrance(popularizeId, linkTilte);

				// Constants sit on the left of equals, so a null type falls through every branch
				// without throwing.
				if ("LINK".equals(type)) {
					// A link is treated as a mall page only if it contains "/imall/" and also
					// "/mobileCategory.do" or "/goodsDetail.do"; a link with "/imall/" alone goes
					// to AppWebViewActivity instead.
					if (link.contains("/imall/") && (link.contains("/mobileCategory.do")
							|| link.contains("/goodsDetail.do"))){
						Intent intent = new Intent(getActivity(),
								MeFunctionWebViewActivity.class);
						String formatLink = LinkUtil.getFormatLink(link, "android_banner");
						intent.putExtra("url", formatLink);
						intent.putExtra("title", linkTilte);
						startActivity(intent);
					}
					else {
						Intent intent = new Intent(getActivity(),
								AppWebViewActivity.class);
						// Both LINK targets get the link tagged "android_banner" by LinkUtil, but
						// only this one also carries channel "BANNER" and the popularize id.
						String formatLink = LinkUtil.getFormatLink(link, "android_banner");
						intent.putExtra("url", formatLink);
						intent.putExtra("title", linkTilte);
						intent.putExtra("channel","BANNER");
						intent.putExtra("popularizeId", popularizeId);
						startActivity(intent);
					}

				}else if("COURSE".equals(type)){
					// The static flag on HomeFragment picks the route: when true, ElsMainActivity
					// opens the "up_my_course" detail link for resourceId; when false,
					// ElsNativeUtil.checkUserCanLoadCourse decides what to open.
					if(HomeFragment.checkIsZoDZCorp){

						// Only the id is set on this ElsCourseInfo; it travels as the "ELS" extra
						// together with FROM set to "HomeBanner".
						ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
						elsCourseInfo.setId(resourceId);

						Intent intent = new Intent(getActivity(), ElsMainActivity.class);
						intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course",null));
						String formatLink = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId), "android_banner");
						intent.putExtra("url", formatLink);
						intent.putExtra("ELS", elsCourseInfo);
						intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
						startActivity(intent);
					}
					else {

						ElsNativeUtil.checkUserCanLoadCourse(resourceId, null, getActivity());
					}
				}
				else if("ACTIVITY".equals(type)){
					// The class is set after the extras; the order does not matter as long as both
					// happen before startActivity.
					Intent it = new Intent();
					it.putExtra("activityId",resourceId);
					it.putExtra("need_authority", true);
					it.putExtra("is_extension", true);
					it.setClass(getActivity(),
							TamActivityDetailActivity.class);
					startActivity(it);

				}else if("MICRO_COURSE".equals(type)||"MICRO_WEBSITE".equals(type)) {
					Intent intent = new Intent(getActivity(),
							AppWebViewActivity.class);
					// The type string itself goes to TamUtil.getMircoActivityLink with resourceId,
					// so one branch serves both micro types; no title extra is sent.
					String formatLink = LinkUtil.getFormatLink(TamUtil.getMircoActivityLink(type,null,resourceId,null), "android_banner");
					intent.putExtra("url", formatLink);
					startActivity(intent);

				}else if("SUBJECT".equals(type)){
					// Follows the flagged COURSE route but with app code "els_subject_manage" and
					// no ELS extra.
					Intent intent = new Intent(getActivity(), ElsMainActivity.class);
					intent.putExtra("title",  MobileAppUtil.getAppDefaultName("els_subject_manage",null));
					String formatLink = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId), "android_banner");
					intent.putExtra("url", formatLink);
					startActivity(intent);
				}else if("SURVEY".equals(type)||"EXAM".equals(type)){

					// Both task types share this call, with type passed through alongside
					// resourceId and the title.
					TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTilte, getActivity());
				} else if("RACE".equals(type)){
					// RACE builds its URL by hand instead of using LinkUtil: protocol, host and
					// race detail path, then eln_session_id with the current session id,
					// mobileType=android, cloud_version with the app version name and raceId with
					// resourceId, joined by "&", then whatever MeUtil.appendLanguageCookie
					// returns.
					String sessionParm = "?eln_session_id=";
					String connect = "&";
					String clouldName = "cloud_version";
					String echProtocol = GlobalH5UrlDefine.wxProtocol;
					String path = GlobalH5UrlDefine.raceDetailUrl;
					String reqUrl = echProtocol + AppEnvConstants.host+ path+ sessionParm + MainApplication.getSessionId()  + connect +  "mobileType="
							+ "android" + connect + clouldName + "=" + AppInfoUtil.getVersionName(MainApplication.getContext()) +"&raceId="+resourceId + MeUtil.appendLanguageCookie();

					Intent intent = new Intent();
					intent.setClass(getActivity(),
							RaceWebViewActivity.class);
					intent.putExtra("url",reqUrl);
					startActivity(intent);
				}
			}
		});
		// The click listener captures the fields, so it reads the values set in onCreate at tap
		// time.
		return view;
	}
}
