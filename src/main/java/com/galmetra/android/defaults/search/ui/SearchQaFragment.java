package com.galmetra.android.defaults.search.ui;

import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreQuestionAdapter;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The Q&A tab of the search results: the questions found, page by page; a tap opens the
 * question's page in the browser.
 */
public class SearchQaFragment extends SearchResultFragment {

	public static SearchQaFragment newInstance(String keyword) {
		return withKeyword(new SearchQaFragment(), keyword);
	}

	@Override
	protected void fill(TbcListView listView) {
		SearchMainViewMoreQuestionAdapter adapter = new SearchMainViewMoreQuestionAdapter(listView, getActivity(), keyword);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchMainViewMoreQuestionAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(QuestionVO question) {
				open("qa_wenda", MobileAppUtil.getModelDetailLink("qa_wenda", question.getId()));
			}
		});
	}
}
