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
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreQuestionAdapter;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The Q&A tab of the search results: the questions found, page by page; a tap opens the
 * question's page in the browser.
 */
public class SearchQaFragment extends BaseAppFragment {
	private String keyword;

	public static SearchQaFragment newInstance(String keyword) {
		SearchQaFragment fragment = new SearchQaFragment();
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
		SearchMainViewMoreQuestionAdapter adapter = new SearchMainViewMoreQuestionAdapter(listView, getActivity(), keyword);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchMainViewMoreQuestionAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(QuestionVO question) {
				Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
				intent.putExtra("title", MobileAppUtil.getAppDefaultName("qa_wenda", null));
				intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("qa_wenda", question.getId()), "android_search"));
				startActivity(intent);
			}
		});
		return rootView;
	}
}
