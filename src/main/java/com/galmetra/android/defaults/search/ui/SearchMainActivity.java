/*
 * Search screen: the user types a keyword or taps a history tag, the presenter loads results, and
 * showSeacrchResultList builds one tab and one result fragment for each non-empty category. The
 * search history is kept as a JSON string list in shared preferences; it is read once in initViews
 * and rewritten whenever a new keyword is searched. Tab clicks move the ViewPager and page changes
 * highlight the tab, which keeps the two in step. The @BindView fields must be filled before
 * initViews uses mTabsListView and mViewPager.
 */
package com.galmetra.android.defaults.search.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.adapter.SearchResultTabListAdapter;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.domain.TabInfo;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.defaults.search.view.SearchMainView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseMVPActivity<SearchMainPresenter> implements SearchMainView {

	/**
	 * Preferences key under which the history list is stored as JSON.
	 */
	private static final String SEARCH_MAIN_HISTORY = "search_main_history";
	private TextView mCancelBtn;
	private EditText mKeywordEditText;
	private TagCloudView historyTag;
	private LinearLayout tagLinearLayout;
	/**
	 * Starts empty so setTags gets a list when no history is saved; a saved history replaces it.
	 */
	private List<String> mTagList=new ArrayList<>();
	/**
	 * Rebuilt for every result set. Tab i always pairs with fragment i of mFragmentList.
	 */
	private List<TabInfo> mTabInfos;
	private SearchResultTabListAdapter mTabListAdapter;
	private ArrayList<Fragment> mFragmentList;
	@BindView(R.id.search_main_history_result_layout)
	LinearLayout mResultLayout;
	@BindView(R.id.search_main_tabs_listview)
	GridView mTabsListView;
	@BindView(R.id.search_main_history_view_pager)
	ViewPager mViewPager;
	@BindView(R.id.search_main_search_empty_textview)
	TextView mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		initViews();
	}

	private void initViews() {
		mKeywordEditText= (EditText) findViewById(R.id.search_main_keyword_edittext);
		mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a search, and the keyboard is hidden
				// before the query runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					search();
				}
				// Returning false leaves the event to the default editor handling.
				return false;
			}
		});
		mCancelBtn= (TextView) findViewById(R.id.search_main_cancel_btn);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		historyTag= (TagCloudView) findViewById(R.id.search_main_history_tag);
		// A missing entry yields the "" default, which is blank, so the empty list is kept.
		final String tagJson= TbcSharedpreferences.get(SEARCH_MAIN_HISTORY,"");
		if (!StringUtils.isBlank(tagJson)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<String>>() {}.getType();
			mTagList = gson.fromJson(tagJson, type);
		}
		historyTag.setTags(mTagList);
		historyTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(int position) {
				// position indexes mTagList, the same list given to setTags. A tag search skips
				// search(), so the history order does not change.
				String keyWord =mTagList.get(position);
				mKeywordEditText.setText(keyWord);
				mPresenter.loadData(keyWord);
			}
		});

		tagLinearLayout= (LinearLayout) findViewById(R.id.search_main_history_tag_ll);

		mTabsListView.setFocusable(false);
		mTabListAdapter=new SearchResultTabListAdapter(this);
		mTabListAdapter.setOnTabClickListener(new SearchResultTabListAdapter.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				// Tab clicks drive the pager, and onPageSelected below highlights the tab, so
				// swipes and clicks stay in step.
				mViewPager.setCurrentItem(position);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mTabListAdapter.setSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	private void search(){
		Editable editable=mKeywordEditText.getText();
		if(editable!=null&&!StringUtils.isBlank(editable.toString())){
			String keyWord=editable.toString();
			// A keyword already in the history is neither added again nor moved to the front.
			if (!mTagList.contains(keyWord)){
				// keep at most ten history entries, newest first
				if (mTagList.size()>9) {
					mTagList.remove(mTagList.size()-1);
				}
				mTagList.add(0,keyWord);
				// The whole list is saved as JSON on every change, so the stored history always
				// matches what is shown.
				TbcSharedpreferences.save(SEARCH_MAIN_HISTORY,new Gson().toJson(mTagList));
				historyTag.setTags(mTagList);
			}
			mPresenter.loadData(keyWord);
		}else{
			// Empty or whitespace-only input shows a short toast instead of querying.
			ActivityUtils.showShortToast(SearchMainActivity.this,"关键词不能为空");
		}
	}
	@Override
	protected SearchMainPresenter initPresenter() {
		return new SearchMainPresenter(this);
	}

	@Override
	public void showSeacrchResultList(SearchResult result,String keyword) {
		// The history area is hidden as soon as any result arrives, even an empty one.
		tagLinearLayout.setVisibility(View.GONE);
		// Zero non-empty categories shows the empty view instead of the tabs and pager.
		if (getTabAndFragmentList(result,keyword).size()>0) {
			mResultLayout.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			// One column per tab puts every tab on a single row; for example, course and QA
			// results give 2 columns.
			mTabsListView.setNumColumns(mTabInfos.size());
			mTabListAdapter.updateData(mTabInfos);
			mTabsListView.setAdapter(mTabListAdapter);
			// A new pager adapter is built over the freshly created fragment list on each result.
			ElsDetailPagerAdapter adapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), mFragmentList);
			mViewPager.setAdapter(adapter);
		}else{
			mResultLayout.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Checks the categories in a fixed order: course, knowledge, QA, subject. Each non-empty one
	 * adds a tab and a fragment that receives only the keyword. For example, if only knowledge and
	 * subject are non-empty, RESULT_KM is at position 0 and RESULT_SUBJECT at position 1.
	 */
	private List<TabInfo> getTabAndFragmentList(SearchResult searchResult,String keyword) {
		mTabInfos = new ArrayList<TabInfo>();
		mFragmentList = new ArrayList<Fragment>();
		//课程
		if(ListUtil.isNotEmptyList(searchResult.getCourseInfoList())){
			mTabInfos.add(new TabInfo("RESULT_COURSE", ResourcesUtils.getString(R.string.dm_course)));
			mFragmentList.add(SearchCourseFragment.newInstance(keyword));
		}
		//知识
		if(ListUtil.isNotEmptyList(searchResult.getKnowledgeList())){
			mTabInfos.add(new TabInfo("RESULT_KM", ResourcesUtils.getString(R.string.dm_data)));
			mFragmentList.add(SearchKmFragment.newInstance(keyword));
		}
		//问答
		if(ListUtil.isNotEmptyList(searchResult.getQuestionList())){
			mTabInfos.add(new TabInfo("RESULT_QA", ResourcesUtils.getString(R.string.home_common_model_qa)));
			mFragmentList.add(SearchQaFragment.newInstance(keyword));
		}
		//话题
		if(ListUtil.isNotEmptyList(searchResult.getSubjectList())){
			mTabInfos.add(new TabInfo("RESULT_SUBJECT", ResourcesUtils.getString(R.string.res_index_topics)));
			mFragmentList.add(SearchSubjectFragment.newInstance(keyword));
		}

		// Only the tabs are returned; the fragments reach the caller through the mFragmentList
		// field.
		return mTabInfos;
	}

}
