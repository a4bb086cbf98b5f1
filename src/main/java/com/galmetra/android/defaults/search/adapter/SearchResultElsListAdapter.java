/*
 * Loads course search results for one keyword page by page and shows each course as a list row.
 * updateData starts a worker thread that calls loadData, which makes a blocking request through
 * the search service. The thread then posts the resulting page, or null when no rows came back, to
 * the base class's load handler. Rows reuse a view holder, and binding fills the title, credit,
 * period, cover and a selected marker, and sends taps on a row to the registered item click
 * listener.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

public class SearchResultElsListAdapter extends BaseListViewAdapter<ElsCourseInfo> {

    /**
     * Fixed at construction; every page request sends this same search term.
     */
    private String keyword;

    private LayoutInflater mInflater;

    public SearchResultElsListAdapter(TbcListView listView, String keyword, Activity activity) {
        super(listView);
        mInflater = LayoutInflater.from(activity);
        this.keyword = keyword;
    }

    /**
     * On an initial load it first removes any footer and shows the loading state, so the old
     * footer is gone while the first page is fetched. The network call runs on a new thread
     * because loadData blocks, and the result reaches the list only through the handler message.
     */
    @Override
    public void updateData(final boolean isInit) {

        if (isInit) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<ElsCourseInfo> tempPage = loadData(getPage(isInit));
                Page<ElsCourseInfo> page = null;
                // An empty rows list counts as no result, so the handler gets a null page, never
                // an empty one.
                if (tempPage != null && tempPage.getRows() != null && tempPage.getRows().size() > 0) {
                    page = tempPage;
                }
                Message msg = Message.obtain();
                msg.obj = page;
                // Set to 1 for an initial load and 0 for loading more, so the handler can tell the
                // two apart.
                msg.what = isInit ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();

    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * Returns the server page only when the response code is 1001 and the page holds at least one
     * row. A null body, any other code, an empty page or an exception from the request all give
     * null; for example, code 1001 with zero rows returns null, just like a failure.
     */
    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        Page<ElsCourseInfo> retPage = null;
        // Clears any rows left on the paging object before it is passed to the request.
        page.setRows(null);
        try {
            SearchService searchService = ServiceManager.getCallService(SearchService.class);
            Call<ResponseModel<Page<ElsCourseInfo>>> call = searchService.searchCourseInfoByKeyword(page, keyword);
            // execute is synchronous, so this has to run off the main thread, as updateData
            // arranges.
            ResponseModel<Page<ElsCourseInfo>> responseModel = call.execute().body();
            if (responseModel != null) {
                if (responseModel.getCode() == 1001) {
                    Page<ElsCourseInfo> responsePage = responseModel.getResult();
                    if (responsePage != null && responsePage.getRows() != null && responsePage.getRows().size() > 0) {
                        retPage = responsePage;
                    }
                } else {
                    // A non-success code is logged with the server message, and the method then
                    // returns null.
                    LogUtil.debug("\u641c\u7d22\u8bfe\u7a0b\u5931\u8d25\uff1asearchCourseInfoByKeyword", responseModel.getMsg());
                }
            }
        } catch (Exception exception) {
            LogUtil.error("\u641c\u7d22\u8bfe\u7a0b\u5931\u8d25\uff1asearchCourseInfoByKeyword", exception);
        }
        return retPage;
    }


    /**
     * When convertView is given, the holder stored in its tag is reused and the view lookups are
     * skipped; a holder is created only when a fresh row is inflated.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ModelViewHolder viewholer = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.els_courses_item_last, parent, false);
            viewholer = createViewlHolder(convertView);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ModelViewHolder) convertView.getTag();
        }

        onBindViewHolder(viewholer, position);
        return convertView;
    }


    private ModelViewHolder createViewlHolder(View view) {
        ModelViewHolder viewholer = new ModelViewHolder();
        viewholer.courseName = (TextView) view.findViewById(R.id.native_course_name);
        viewholer.coursePeriod = (TextView) view.findViewById(R.id.native_course_item_period);
        viewholer.courseCredit = (TextView) view.findViewById(R.id.native_course_item_credit);
        viewholer.courseCover = (ImageView) view.findViewById(R.id.native_course_cover);
        viewholer.selectText = (TextView) view.findViewById(R.id.els_have_select_text);
        viewholer.itemLayout = (LinearLayout) view.findViewById(R.id.native_course_item_layout);
        return viewholer;
    }


    private void onBindViewHolder(ModelViewHolder viewholer, int position) {
        final ElsCourseInfo elsCourseInfo = itemList.get(position);
        viewholer.courseName.setText(elsCourseInfo.getCourseTitle());
        // A missing score still shows the credit label, filled with the placeholder string instead
        // of a number; the period below follows the same rule.
        if (elsCourseInfo.getScore() != null) {
            viewholer.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, String.valueOf(elsCourseInfo.getScore())));
        } else {
            viewholer.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        if (elsCourseInfo.getCoursePeriod() != null) {
            viewholer.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, String.valueOf(elsCourseInfo.getCoursePeriod())));
        } else {
            viewholer.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        ImageLoader.setRoundCornerCoverImage(viewholer.courseCover, elsCourseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img);

        // The marker shows only for these three status values. Any other status hides it, which
        // also clears it on a recycled row.
        if (elsCourseInfo.getCourseStatus().equals("SELECTED") || elsCourseInfo.getCourseStatus().equals("FINISHED") || elsCourseInfo.getCourseStatus().equals("IN_PROGESS")) {
            viewholer.selectText.setVisibility(View.VISIBLE);
        } else {
            viewholer.selectText.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row reports the course it shows
        // now, not an earlier one.
        viewholer.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is registered.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(elsCourseInfo);
                }
            }
        });

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ElsCourseInfo elsCourseInfo);
    }


    private class ModelViewHolder {
        TextView courseName;
        TextView coursePeriod;
        TextView courseCredit;
        ImageView courseCover;
        TextView selectText;
        LinearLayout itemLayout;
    }

}
