/*
 * Backs a paged list of course subject search results for one keyword. loadData makes a blocking
 * SearchService call and keeps the page only when it has rows. getItemView binds each
 * CourseSubjectInfo from the inherited itemList to a reused row with a cover image, a name, a
 * course count and a view count. Row taps are passed to an optional OnItemClickListener.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreSubjectAdapter extends BaseListViewAdapter<CourseSubjectInfo> {

    public interface OnItemClickListener {
        void onItemClick(CourseSubjectInfo courseSubjectInfo);
    }

    private OnItemClickListener mOnItemClickListener;

    private String keyword;

    private LayoutInflater mInflater;

    /**
     * Needed beyond the inflater, because bindViewlHolder passes it to ImageLoader when loading
     * each cover.
     */
    private Activity mActivity;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SearchMainViewMoreSubjectAdapter(TbcListView tbcListView, Activity contxt, String key) {
        super(tbcListView);
        mInflater = LayoutInflater.from(contxt);
        mActivity = contxt;
        keyword = key;
    }

    /**
     * Returns the server page only for a non-null body with code 1001 and at least one row. A null
     * body, any other code, an empty list or an exception all give null, and the last two are
     * logged. Call.execute() blocks the thread it runs on.
     */
    @Override
    public Page<CourseSubjectInfo> loadData(Page<CourseSubjectInfo> page) {
        Page<CourseSubjectInfo> mInfoPage = null;

        // Rows are cleared so items the page held before do not travel with the request.
        page.setRows(null);

        try {
            SearchService searchApi = ServiceManager.getCallService(SearchService.class);

            Call<ResponseModel<Page<CourseSubjectInfo>>> searchResultCall = searchApi.searchSubjectByKeyword(page, keyword);

            Response<ResponseModel<Page<CourseSubjectInfo>>> searchResponse = searchResultCall.execute();
            ResponseModel<Page<CourseSubjectInfo>> resModel = searchResponse.body();

            if (resModel == null) {
                return null;
            }

            if (resModel.getCode() == 1001) {
                Page<CourseSubjectInfo> resultPage = resModel.getResult();
                if (resultPage != null && resultPage.getRows() != null && resultPage.getRows().size() > 0) {
                    mInfoPage = resultPage;
                }
            } else {
                LogUtil.debug("搜索课程失败：searchCourseInfoByKeyword", resModel.getMsg());
            }
        } catch (Exception e) {
            LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
        }
        return mInfoPage;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * Inflates search_subject_list_item only when there is no recycled view; otherwise the holder
     * is read back from the tag, which avoids repeated findViewById calls.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewlHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_subject_list_item, parent, false);
            viewHolder = createViewlHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewlHolder) convertView.getTag();
        }
        bindViewlHolder(viewHolder, position);

        return convertView;
    }

    private static class ViewlHolder {
        TextView name;
        TextView personCount;
        RoundImageView cover;
        TextView count;
        LinearLayout itemLayout;
    }

    private ViewlHolder createViewlHolder(View itemView) {
        ViewlHolder viewlHolder = new ViewlHolder();
        viewlHolder.cover = (RoundImageView) itemView.findViewById(R.id.res_latest_subject_list_item_cover);
        viewlHolder.name = (TextView) itemView.findViewById(R.id.res_latest_subject_list_item_title);
        viewlHolder.personCount = (TextView) itemView.findViewById(R.id.res_latest_courses_list_item_person_count);
        viewlHolder.count = (TextView) itemView.findViewById(R.id.res_latest_courses_list_item_count);
        viewlHolder.itemLayout = (LinearLayout) itemView.findViewById(R.id.res_latest_subject_list_item_layout);
        return viewlHolder;
    }

    /**
     * Every field is set on each bind because a recycled holder still shows the previous subject.
     */
    private void bindViewlHolder(final ViewlHolder viewHolder, int position) {
        final CourseSubjectInfo subjectInfo = itemList.get(position);
        viewHolder.name.setText(subjectInfo.getSubjectName());
        // The course count is formatted into the els_course_subject string resource; the view
        // count is turned into text and passed through StringUtils.strDelPoint before it is shown.
        viewHolder.count.setText(ResourcesUtils.getString(R.string.els_course_subject, subjectInfo.getCourseCount()));
        viewHolder.personCount.setText(StringUtils.strDelPoint(subjectInfo.getViewCount().toString()));
        // The cover is loaded from the small cover URL, with R.drawable.default_cover_l and
        // mActivity passed to ImageLoader along with it.
        ImageLoader.setImageView(viewHolder.cover, subjectInfo.getCoverImgSmallUrl(), R.drawable.default_cover_l,
                mActivity);
        // Replacing the listener on every bind makes a recycled row report its current subject;
        // with no listener registered the tap is ignored.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(subjectInfo);
                }
            }
        });
    }

}
