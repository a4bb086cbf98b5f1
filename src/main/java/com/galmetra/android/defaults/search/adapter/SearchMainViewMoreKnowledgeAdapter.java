/*
 * Backs a paged list of knowledge search results for one keyword, which is fixed at construction.
 * The base adapter asks loadData for a page. loadData runs a blocking SearchService call and
 * returns the page only when it holds rows. getItemView then turns each item in the inherited
 * itemList into a row, reusing views through a holder kept in the view's tag. Row taps go to an
 * optional OnItemClickListener that the hosting screen registers with setOnItemClickListener.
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
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.search.util.KmFileTypeUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreKnowledgeAdapter extends BaseListViewAdapter<Knowledge> {

    /**
     * Callback for a tapped row; it gets the Knowledge bound to that row at its latest bind.
     */
    public interface OnItemClickListener {
        void onItemClick(Knowledge knowledge);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Search term sent with every page request; it cannot change after construction, so a new
     * keyword needs a new adapter.
     */
    private String keyword;

    private LayoutInflater mInflater;

    private Activity mActivity;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SearchMainViewMoreKnowledgeAdapter(TbcListView tbcListView, Activity contxt, String key) {
        super(tbcListView);
        mInflater = LayoutInflater.from(contxt);
        mActivity = contxt;
        keyword = key;
    }

    /**
     * Fetches one page synchronously, because Call.execute() blocks the calling thread until the
     * server answers. It returns null for a null body, for any code other than 1001, for a null or
     * empty row list, or for any exception, which is logged rather than thrown. For example, a
     * reply with code 1001 and zero rows also gives null, so callers get the same result for no
     * match as for a failure.
     */
    @Override
    public Page<Knowledge> loadData(Page<Knowledge> page) {
        Page<Knowledge> mInfoPage = null;

        // Rows are cleared before page is handed to the search call, so items the page held from
        // an earlier load are not part of the request.
        page.setRows(null);

        try {
            SearchService searchApi = ServiceManager.getCallService(SearchService.class);

            Call<ResponseModel<Page<Knowledge>>> searchResultCall = searchApi.searchKnowledgeByKeyword(page, keyword);

            Response<ResponseModel<Page<Knowledge>>> searchResponse = searchResultCall.execute();
            ResponseModel<Page<Knowledge>> resModel = searchResponse.body();

            if (resModel == null) {
                return null;
            }

            if (resModel.getCode() == 1001) {
                Page<Knowledge> resultPage = resModel.getResult();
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
     * Inflates search_km_list_item only when there is no recycled view; a recycled view already
     * carries its holder in its tag, so findViewById runs once per view rather than on every bind.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewlHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_km_list_item, parent, false);
            viewHolder = createViewlHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewlHolder) convertView.getTag();
        }
        bindViewlHolder(viewHolder, position);

        return convertView;
    }

    private static class ViewlHolder {
        TextView nameTv;
        TextView createByTv;
        TextView collectCountTv;
        TextView viewCountTv;
        TextView downloadCountTv;
        ImageView typeIconIv;
        LinearLayout itemLayout;
    }

    private ViewlHolder createViewlHolder(View convertView) {
        ViewlHolder viewlHolder = new ViewlHolder();
        viewlHolder.nameTv = (TextView) convertView.findViewById(R.id.search_km_list_item_title);
        viewlHolder.createByTv = (TextView) convertView.findViewById(R.id.search_km_list_item_creatby);
        viewlHolder.collectCountTv = (TextView) convertView.findViewById(R.id.search_km_list_item_collect_count_tv);
        viewlHolder.typeIconIv = (ImageView) convertView.findViewById(R.id.search_km_list_item_type_icon);
        viewlHolder.viewCountTv = (TextView) convertView.findViewById(R.id.search_km_list_item_view_count);
        viewlHolder.downloadCountTv = (TextView) convertView.findViewById(R.id.search_km_list_item_download_count);
        viewlHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.search_km_list_item_layout);
        return viewlHolder;
    }

    /**
     * Fills every field on each bind, since a recycled holder still shows the previous item's
     * values; null collect, view and download counts show the els_teacher_null string instead of a
     * number.
     */
    private void bindViewlHolder(final ViewlHolder viewHolder, int position) {
        final Knowledge knowledge = itemList.get(position);
        viewHolder.nameTv.setText(knowledge.getKnowledgeName());
        viewHolder.typeIconIv.setImageResource(KmFileTypeUtil.getFileTypeCover(knowledge.getFileType()));
        if (knowledge.getCollectCnt() != null) {
            viewHolder.collectCountTv.setText(String.valueOf(knowledge.getCollectCnt()));
        } else {
            viewHolder.collectCountTv.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        }
        viewHolder.createByTv.setText(String.valueOf(knowledge.getUserName()));

        if (knowledge.getViewCnt() != null) {
            viewHolder.viewCountTv.setText(String.valueOf(knowledge.getViewCnt()));
        } else {
            viewHolder.viewCountTv.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        }

        if (knowledge.getDownloadCnt() != null) {
            viewHolder.downloadCountTv.setText(String.valueOf(knowledge.getDownloadCnt()));
        } else {
            viewHolder.downloadCountTv.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        }

        // A fresh listener replaces the old one on each bind, so a reused row reports its current
        // item. mOnItemClickListener is read at click time, so a listener set after binding still
        // applies, and with none set the tap does nothing.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(knowledge);
                }
            }
        });
    }

}
