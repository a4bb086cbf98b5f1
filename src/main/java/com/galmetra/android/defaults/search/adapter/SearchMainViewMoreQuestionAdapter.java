/*
 * Backs a paged list of question search results for one keyword. updateData starts a worker thread
 * that calls loadData, a blocking SearchService request, and hands the resulting page to the base
 * class's load handler in a Message. getItemView then binds each QuestionVO in the inherited
 * itemList to a reused row. Row taps go to an optional OnItemClickListener.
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
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreQuestionAdapter extends BaseListViewAdapter<QuestionVO> {

    public interface OnItemClickListener {
        void onItemClick(QuestionVO questionVo);
    }

    private OnItemClickListener mOnItemClickListener;

    private String keyword;

    private LayoutInflater mInflater;

    private Activity mActivity;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SearchMainViewMoreQuestionAdapter(TbcListView tbcListView, Activity contxt, String key) {
        super(tbcListView);
        mInflater = LayoutInflater.from(contxt);
        mActivity = contxt;
        keyword = key;
    }

    /**
     * On refresh, the footer is dropped and the list is put into LOADING on the calling thread
     * before any network work starts, so the state change shows at once.
     */
    @Override
    public void updateData(final boolean refresh) {
        // 如果是刷新，则先移除FooterView，并更新状态为“加载中”
        if (refresh) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // The request runs on a new thread because loadData blocks on Call.execute(); its result
        // goes back only through the handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Page<QuestionVO> newPage = loadData(getPage(refresh));
                // 没有加载到数据时置为null
                if (newPage == null || newPage.getRows() == null || newPage.getRows().size() <= 0) {
                    newPage = null;
                }
                // what is 1 for a refresh and 0 for loading more; obj is either a page with at
                // least one row or null, so the handler never receives an empty page.
                Message message = Message.obtain();
                message.obj = newPage;
                message.what = refresh ? 1 : 0;
                getLoadDataHandler().sendMessage(message);
            }
        }).start();
    }

    /**
     * Returns the server page only when the body is present, the code is 1001 and the rows are
     * non-empty; otherwise it returns null, and failures are logged instead of thrown.
     * Call.execute() blocks, which is why updateData calls this from its own thread.
     */
    @Override
    public Page<QuestionVO> loadData(Page<QuestionVO> page) {
        Page<QuestionVO> mInfoPage = null;

        // Clearing rows first keeps earlier items of this page object out of the request.
        page.setRows(null);

        try {
            SearchService searchApi = ServiceManager.getCallService(SearchService.class);

            Call<ResponseModel<Page<QuestionVO>>> searchResultCall = searchApi.searchQuestionInfoByKeyword(page, keyword);

            Response<ResponseModel<Page<QuestionVO>>> searchResponse = searchResultCall.execute();
            ResponseModel<Page<QuestionVO>> resModel = searchResponse.body();

            if (resModel == null) {
                return null;
            }

            if (resModel.getCode() == 1001) {
                Page<QuestionVO> resultPage = resModel.getResult();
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
     * Inflates search_main_recycler_view_item_question only for a new view and keeps its holder in
     * the tag, so recycled rows skip the view lookups.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewlHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_question, parent, false);
            viewHolder = createViewlHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewlHolder) convertView.getTag();
        }
        bindViewlHolder(viewHolder, position);

        return convertView;
    }

    private static class ViewlHolder {
        TextView mTitle;
        TextView mCount;
        TextView mCreatby;
        LinearLayout itemLayout;
    }

    private ViewlHolder createViewlHolder(View convertView) {
        ViewlHolder viewlHolder = new ViewlHolder();
        viewlHolder.mCount = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_question_count);
        viewlHolder.mCreatby = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_question_creatby);
        viewlHolder.mTitle = (TextView) convertView.findViewById(R.id.search_main_recycler_view_item_question_title);
        viewlHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.search_main_recycler_view_item_layout);
        return viewlHolder;
    }

    /**
     * Title, answer count and nick name are rewritten on every bind, so a recycled row drops the
     * previous question's text. The click listener is replaced too, so a tap reports this row's
     * QuestionVO; the tap is ignored while no listener is set.
     */
    private void bindViewlHolder(final ViewlHolder viewHolder, int position) {
        final QuestionVO question = itemList.get(position);
        viewHolder.mTitle.setText(question.getTitle());
        viewHolder.mCount.setText(String.valueOf(question.getAnswerCount()));
        viewHolder.mCreatby.setText(String.valueOf(question.getNickName()));
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(question);
                }
            }
        });
    }

}
