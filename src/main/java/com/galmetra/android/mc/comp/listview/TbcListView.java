package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A list that pages: its footer tells the loading state, and its adapter loads the next page when
 * the last row scrolls into view while more can come.
 */
public class TbcListView extends ListView {

    public enum State {
        /** A page is on its way. */
        LOADING,
        /** More pages can come. */
        MORE,
        /** The last page is shown. */
        END,
        /** The first page brought nothing. */
        EMPTY
    }

    public View footerView;

    private State state;

    public TbcListView(Context context) {
        this(context, null);
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footerView = footer;
    }

    public State getState() {
        return state;
    }

    /** Shows the state in the footer, putting the footer back when it was taken off. */
    public void updateState(State state) {
        this.state = state;
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        int[] texts = {R.string.tbc_list_loading, R.string.tbc_list_more, R.string.tbc_list_end, R.string.tbc_list_empty};
        ((TextView) footerView).setText(texts[state.ordinal()]);
    }
}
