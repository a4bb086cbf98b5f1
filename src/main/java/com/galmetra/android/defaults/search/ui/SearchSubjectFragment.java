package com.galmetra.android.defaults.search.ui;

import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreSubjectAdapter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The topic tab of the search results: the subjects found, page by page; a tap opens the
 * subject's page in the browser.
 */
public class SearchSubjectFragment extends SearchResultFragment {

	public static SearchSubjectFragment newInstance(String keyword) {
		return withKeyword(new SearchSubjectFragment(), keyword);
	}

	@Override
	protected void fill(TbcListView listView) {
		SearchMainViewMoreSubjectAdapter adapter = new SearchMainViewMoreSubjectAdapter(listView, getActivity(), keyword);
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchMainViewMoreSubjectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(CourseSubjectInfo subject) {
				open("els_subject_manage", MobileAppUtil.getModelDetailLink("els_subject_manage", subject.getId()));
			}
		});
	}
}
