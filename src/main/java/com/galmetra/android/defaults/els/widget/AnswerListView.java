/*
 * Rebuilds its rows from els_evaluate_choice_item on each setDatas call, dropping earlier rows.
 * Each row shows its letter in upper case with the option's content, while the listener gets the
 * lower-case letter. Rows read the listener field on each tap, so it can be set before or after
 * setDatas.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;

import java.util.List;

/**
 * The options of an evaluation question, one row each, lettered a, b, c... in order; a tap reports
 * the row, its position and its letter.
 */
public class AnswerListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String indentify);
    }

    private OnItemClickListener mListener;

    public AnswerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<OpenCourseQuestionItem> items) {
        removeAllViews();
        // A null list leaves the view empty; letters follow position from 'a', so position 2 gives
        // "c", shown as "C".
        for (int i = 0; items != null && i < items.size(); i++) {
            final int position = i;
            final String indentify = String.valueOf((char) ('a' + i));
            // Inflated with this view as parent for its layout params but not attached, since
            // addView below attaches it.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.els_evaluate_choice_item, this, false);
            ((TextView) row.findViewById(R.id.els_evaluate_choice_item_index_tv)).setText(indentify.toUpperCase());
            ((TextView) row.findViewById(R.id.els_evaluate_choice_item_content_tv)).setText(items.get(i).getContent());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position, indentify);
                    }
                }
            });
            addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
