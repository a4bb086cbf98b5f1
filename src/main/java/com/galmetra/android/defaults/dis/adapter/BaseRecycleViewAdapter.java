package com.galmetra.android.defaults.dis.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters: the rows in datas, and the listener a row tap goes to.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> datas = new ArrayList<>();

    protected OnItemClickListener itemListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Shows the given rows in place of the old ones. */
    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
