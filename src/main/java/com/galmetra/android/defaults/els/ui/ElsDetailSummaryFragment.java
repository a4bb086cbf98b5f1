/*
 * Builds the course's introduction tab in code: a single padded TextView inside a scroll view,
 * showing the course title, a blank line, and the introduction. The course travels in the
 * arguments Bundle as a Serializable, so onCreateView reads it back from there instead of from a
 * field.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * The course's introduction tab: its title and introduction.
 */
public class ElsDetailSummaryFragment extends BaseAppFragment {

    public static ElsDetailSummaryFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailSummaryFragment fragment = new ElsDetailSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The course must have been put here by newInstance. Without it, the cast returns null and
        // the next lines fail.
        ElsCourseInfo courseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
        TextView text = new TextView(getActivity());
        // 16 dp in pixels. For example, with a density of 3.0 this gives 48 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(getResources().getColor(R.color.app_text_black));
        // A null introduction shows as empty, leaving just the title and the blank line. A null
        // title would appear as the text "null".
        text.setText(courseInfo.getCourseTitle() + "\n\n" + (courseInfo.getIntroduction() == null ? "" : courseInfo.getIntroduction()));
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(text);
        return scrollView;
    }
}
