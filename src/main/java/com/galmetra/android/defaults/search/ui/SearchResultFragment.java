package com.galmetra.android.defaults.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * A tab of the search results that opens its items in the browser: the items found for the
 * keyword, page by page, in the list its subclass fills.
 */
public abstract class SearchResultFragment extends BaseAppFragment {
	protected String keyword;

	static <T extends SearchResultFragment> T withKeyword(T fragment, String keyword) {
		Bundle bundle = new Bundle();
		bundle.putString("KEYWORD", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** Sets the list's adapter and loads the first page. */
	protected abstract void fill(TbcListView listView);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getArguments().getString("KEYWORD");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
		TbcListView listView = (TbcListView) rootView.findViewById(R.id.search_result_fragment_listview);
		listView.setFocusable(false);
		fill(listView);
		return rootView;
	}

	/** Opens an item's page in the module that holds it. */
	protected void open(String appCode, String detailLink) {
		Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
		intent.putExtra("title", MobileAppUtil.getAppDefaultName(appCode, null));
		intent.putExtra("url", LinkUtil.getFormatLink(detailLink, "android_search"));
		startActivity(intent);
	}
}
