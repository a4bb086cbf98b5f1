/*
 * Fills and clears the four view fields of SearchMainActivity. bind creates an InnerUnbinder whose
 * constructor looks up each view by id in source and assigns it to the matching package-visible
 * field of the target. unbind sets those fields and the stored target back to null. A second
 * unbind on the same unbinder throws.
 */
package com.galmetra.android.defaults.search.ui;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class SearchMainActivity$$ViewBinder<T extends SearchMainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SearchMainActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails if the view is missing or has the wrong type. The
            // quoted field name is used in that error message.
            target.mResultLayout = finder.findRequiredViewAsType(source, R.id.search_main_history_result_layout, "field 'mResultLayout'", LinearLayout.class);
            target.mTabsListView = finder.findRequiredViewAsType(source, R.id.search_main_tabs_listview, "field 'mTabsListView'", GridView.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.search_main_history_view_pager, "field 'mViewPager'", ViewPager.class);
            target.mEmptyView = finder.findRequiredViewAsType(source, R.id.search_main_search_empty_textview, "field 'mEmptyView'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target becomes null after the first unbind, so a repeated call ends here with an
            // exception.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.mResultLayout = null;
            target.mTabsListView = null;
            target.mViewPager = null;
            target.mEmptyView = null;

            // Dropping the target reference stops the unbinder from keeping the activity alive.
            this.target = null;
        }
    }
}
