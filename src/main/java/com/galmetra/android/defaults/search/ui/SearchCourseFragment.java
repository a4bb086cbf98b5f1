/*
 * Shows the course results for one search keyword. newInstance stores the keyword in the fragment
 * arguments and onCreate reads it back. onCreateView inflates the layout, binds it and builds a
 * list adapter for that keyword. Tapping a course hands its id to
 * ElsNativeUtil.checkUserCanLoadCourse, and the binding is released in onDestroyView.
 */
package com.galmetra.android.defaults.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.search.adapter.SearchResultElsListAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
* @ClassName: SearchCourseFragment
* @Description: 搜索结果中课程fragment类
*/
public class SearchCourseFragment extends BaseAppFragment{
	private String keyword;
	private View mRootView;
	private Unbinder unbinder;

	/**
	 * The keyword travels in the arguments bundle under "KEYWORD" so that it is still there when
	 * the system re-creates the fragment.
	 */
	public static SearchCourseFragment newInstance(String keyword) {
		SearchCourseFragment fragment = new SearchCourseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEYWORD", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only set when the fragment was built through newInstance; the keyword
		// itself is null if null was passed in.
		keyword = getArguments().getString("KEYWORD");
		System.out.println("----SearchCourseFragment.onCreate---" + keyword);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.search_result_fragment, container, false);
		unbinder = ButterKnife.bind(this, mRootView);
		initComponents();
		return mRootView;
	}

	private void initComponents() {
		// The list is looked up directly by id, since this class declares no bound view fields.
		TbcListView listView = (TbcListView) mRootView.findViewById(R.id.search_result_fragment_listview);
		listView.setFocusable(false);
		// The adapter gets the list view, the keyword and the activity, so it can fetch and show
		// results for this keyword on its own.
		SearchResultElsListAdapter adapter = new SearchResultElsListAdapter(listView,keyword, getActivity());
		listView.setAdapter(adapter);
		adapter.updateData(true);
		adapter.setOnItemClickListener(new SearchResultElsListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ElsCourseInfo elsCourseInfo) {
				ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), null, getActivity());
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is set only in onCreateView, so this relies on the view having been created
		// first.
		unbinder.unbind();
	}
}
