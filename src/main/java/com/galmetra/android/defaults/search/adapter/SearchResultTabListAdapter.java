/*
 * Shows a list of search result tabs, with one of them marked as selected. updateData stores the
 * tabs and marks the first one, and setSelected moves the mark and redraws the list. A tap only
 * reports the tab position to the listener and does not change the selection, so the listener
 * decides whether to call setSelected.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.domain.TabInfo;

import java.util.List;

public class SearchResultTabListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TabInfo> mTabInfos;

    public SearchResultTabListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A null or empty list is ignored, so the current tabs and selection stay in place. A new list
     * always starts with its first tab selected, and because the list is held by reference, the
     * selection flags are written into the caller's TabInfo objects.
     */
    public void updateData(List<TabInfo> tabInfoList) {
        if (ListUtil.isNotEmptyList(tabInfoList)) {
            mTabInfos = tabInfoList;
            setDefaultSelected();
        }
    }

    @Override
    public int getCount() {
        // Reports zero tabs until a non-empty list has been stored.
        return mTabInfos == null ? 0 : mTabInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mTabInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ModelViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.app_tab_item, viewGroup, false);
            viewHolder = initViewholder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ModelViewHolder) view.getTag();
        }
        TabInfo tabInfo = mTabInfos.get(i);
        viewHolder.tabNameTv.setText(tabInfo.getTabName());
        // INVISIBLE rather than GONE keeps the cursor's space in the layout whether or not the tab
        // is selected.
        viewHolder.tabCursorIv.setVisibility(tabInfo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Set again on each bind, so a recycled view reports its current position.
        viewHolder.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(i);
                }
            }
        });
        return view;
    }

    /**
     * Exactly one tab ends up selected when position is in range. An out-of-range position, such
     * as 5 with three tabs, clears every flag, and the list is redrawn even when it holds no tabs.
     */
    public void setSelected(int position) {
        if (ListUtil.isNotEmptyList(mTabInfos)) {
            for (int i = 0; i < mTabInfos.size(); i++) {
                TabInfo tabInfo = mTabInfos.get(i);
                if (i == position) {
                    tabInfo.setSelected(true);
                } else {
                    tabInfo.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks tabs the same way setSelected does for position 0, but without a redraw.
     */
    private void setDefaultSelected() {
        if (ListUtil.isNotEmptyList(mTabInfos)) {
            for (int i = 0; i < mTabInfos.size(); i++) {
                TabInfo tabInfo = mTabInfos.get(i);
                if (i == 0) {
                    tabInfo.setSelected(true);
                } else {
                    tabInfo.setSelected(false);
                }
            }
        }
    }

    private ModelViewHolder initViewholder(View view) {
        ModelViewHolder viewholder = new ModelViewHolder();
        viewholder.tabNameTv = (TextView) view.findViewById(R.id.app_tab_title_tv);
        viewholder.tabCursorIv = (ImageView) view.findViewById(R.id.app_tab_cursor_iv);
        viewholder.tabLayout = (LinearLayout) view.findViewById(R.id.app_tab_item_layout);
        return viewholder;
    }

    private class ModelViewHolder {
        TextView tabNameTv;
        ImageView tabCursorIv;
        LinearLayout tabLayout;
    }

    private OnTabClickListener mOnTabClickListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    public interface OnTabClickListener {
        public void onTabClick(int position);
    }

}
