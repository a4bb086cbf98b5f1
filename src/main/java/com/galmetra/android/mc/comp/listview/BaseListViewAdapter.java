package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged list adapters: loads a page on a worker thread (loadData), hands it to the main
 * thread, appends its rows and sets the list's state; scrolling to the end loads the next page.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    public static final int PAGE_SIZE = 10;

    protected TbcListView listView;

    protected List<T> itemList = new ArrayList<T>();

    /** The number of the last page shown. */
    private int pageNo;

    private Handler mHandler;

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    /** Loads a page (synchronously; called on a worker thread); null when there is none. */
    public abstract Page<T> loadData(Page<T> page);

    /** Called on the main thread after a loaded page is shown. */
    protected abstract void updateMainView(Message msg);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Loads the first page again (isInit) or the next one. */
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
                Message msg = Message.obtain();
                msg.obj = loadData(getPage(isInit));
                msg.what = isInit ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    /** The page to ask for: the first one, or the one after the last shown. */
    protected Page<T> getPage(boolean isInit) {
        Page<T> page = new Page<T>();
        page.setPageNo(isInit ? 1 : pageNo + 1);
        page.setPageSize(PAGE_SIZE);
        return page;
    }

    /** Takes a loaded page (msg.obj, or null) on the main thread: what 1 for the first page, 0 for more. */
    protected synchronized Handler getLoadDataHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    Page<T> page = (Page<T>) msg.obj;
                    boolean isInit = msg.what == 1;
                    if (isInit) {
                        itemList.clear();
                        pageNo = 0;
                    }
                    if (page == null || page.getRows() == null || page.getRows().isEmpty()) {
                        listView.updateState(isInit ? TbcListView.State.EMPTY : TbcListView.State.END);
                    } else {
                        pageNo++;
                        itemList.addAll(page.getRows());
                        listView.updateState(page.getRows().size() < PAGE_SIZE ? TbcListView.State.END : TbcListView.State.MORE);
                    }
                    notifyDataSetChanged();
                    updateMainView(msg);
                }
            };
        }
        return mHandler;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.getState() == TbcListView.State.MORE && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listView.updateState(TbcListView.State.LOADING);
            updateData(false);
        }
    }
}
