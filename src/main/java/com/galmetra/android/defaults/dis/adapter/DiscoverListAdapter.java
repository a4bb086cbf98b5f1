/*
 * Inflates the platform's simple_list_item_1 row, whose root is a TextView, and writes each
 * ActInfo's activity name into it. A tap on a row reaches the base class's itemListener with that
 * row's position.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.tam.domain.ActInfo;

/**
 * The discover tab's list of activities, one name a row.
 */
public class DiscoverListAdapter extends BaseRecycleViewAdapter<ActInfo, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast to TextView in onBindViewHolder holds only because this layout's root view is a
        // TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(datas.get(position).getActivityName());
        // The listener is set anew on each bind, so it carries the position this holder was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }
}
