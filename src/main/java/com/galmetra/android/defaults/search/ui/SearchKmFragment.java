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
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreKnowledgeAdapter;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The knowledge tab of the search results: the knowledge found, page by page; a tap opens the
 * item's page in the browser.
 */
public class SearchKmFragment extends BaseAppFragment {
	private String keyword;

	public static SearchKmFragment newInstance(String keyword) {
		SearchKmFragment fragment = new SearchKmFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEYWORD", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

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
		SearchMainViewMoreKnowledgeAdapter adapter = new SearchMainViewMoreKnowledgeAdapter(listView, getActivity(), keyword);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchMainViewMoreKnowledgeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Knowledge knowledge) {
				Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
				intent.putExtra("title", MobileAppUtil.getAppDefaultName("km_user", null));
				intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user", knowledge.getId(), knowledge.getFileType()), "android_search"));
				startActivity(intent);
			}
		});
		return rootView;
	}
}
