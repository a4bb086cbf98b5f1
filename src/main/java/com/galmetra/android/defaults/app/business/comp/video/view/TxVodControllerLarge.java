/*
 * Builds the full-screen player's horizontal share row: the constructor adds one white, padded
 * TextView per ITEMS entry, and each click reports that entry's position to the listener set
 * through setOnShareItemSelectListener. The listener can be set or swapped at any time after
 * construction, because every click reads the mListener field when it fires.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The full-screen player's share row: WeChat, Moments and the colleague circle (indices 0 to 2).
 */
public class TxVodControllerLarge extends LinearLayout {

    public interface OnShareItemSelectListener {
        void onItemSelect(int index);
    }

    /**
     * The order of this array fixes the index each item reports, so reordering or inserting
     * entries changes what listeners receive.
     */
    private static final int[] ITEMS = {R.string.els_menu_wechat, R.string.els_menu_moments, R.string.els_menu_colleague};

    private OnShareItemSelectListener mListener;

    public TxVodControllerLarge(Context context) {
        super(context);
        setBackgroundResource(R.color.els_player_bar);
        // Converts 10 dp to pixels, truncating: density 2.0 gives 20 px, density 1.5 gives 15 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            // A final copy of the loop counter, so each anonymous listener keeps its own index
            // rather than the loop's last value.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made while no listener is set are dropped.
                    if (mListener != null) {
                        mListener.onItemSelect(index);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnShareItemSelectListener(OnShareItemSelectListener listener) {
        mListener = listener;
    }
}
