/*
 * Feeds a fixed grid of twelve identical text cells, each with the signed-in user's name and
 * login, tilted and coloured as a watermark. The cells carry no data, so getItem returns null and
 * item ids are just positions.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;

/**
 * The watermark over a playing video: the user's name and login, repeated over the grid.
 */
public class ElsWaterMarkAdapter extends BaseAdapter {

    private static final int CELLS = 12;

    private final Context mContext;

    public ElsWaterMarkAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mark = convertView == null ? new TextView(mContext) : (TextView) convertView;
        // With no user signed in, the text is left as it was: a new cell stays empty, while a
        // recycled one keeps its earlier text.
        if (MainApplication.getUserInfo() != null) {
            mark.setText(MainApplication.getUserInfo().getUserName() + " " + MainApplication.getUserInfo().getLoginName());
        }
        mark.setGravity(Gravity.CENTER);
        // Rotation is in degrees, and the negative value tilts the text counter-clockwise. Every
        // view, recycled or new, is restyled on each call.
        mark.setRotation(-20);
        mark.setTextColor(mContext.getResources().getColor(R.color.els_watermark_text));
        return mark;
    }
}
