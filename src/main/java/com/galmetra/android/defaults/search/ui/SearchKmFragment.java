package com.galmetra.android.defaults.search.ui;

import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreKnowledgeAdapter;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The knowledge tab of the search results: the knowledge found, page by page; a tap opens the
 * item's page in the browser.
 */
public class SearchKmFragment extends SearchResultFragment {

	public static SearchKmFragment newInstance(String keyword) {
		return withKeyword(new SearchKmFragment(), keyword);
	}

	@Override
	protected void fill(TbcListView listView) {
		SearchMainViewMoreKnowledgeAdapter adapter = new SearchMainViewMoreKnowledgeAdapter(listView, getActivity(), keyword);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchMainViewMoreKnowledgeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Knowledge knowledge) {
				open("km_user", MobileAppUtil.getModelDetailLink("km_user", knowledge.getId(), knowledge.getFileType()));
			}
		});
	}
}
