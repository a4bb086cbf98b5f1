package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;

/**
 * The daily tab: a scrolling page that tells its activity's StatusBarSet how far it has scrolled,
 * so the status bar turns from transparent to the theme colour.
 */
public class HomeFragment extends BaseAppFragment {

    /** Whether the course screen shows the user's watermark. */
    public static boolean openWaterMark;

    /** The corp's custom ranking setting, from the cloud setting. */
    public static Boolean enabledCustomRank;

    /** Whether banner courses open as web detail pages. */
    public static boolean checkIsZoDZCorp;

    public interface StatusBarSet {
        void setStatusBarWithScroll(int alpha, int red, int green, int blue);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ScrollView view = (ScrollView) inflater.inflate(R.layout.home_fragment, container, false);
        final int fadeHeight = (int) (120 * getResources().getDisplayMetrics().density);
        view.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (getActivity() instanceof StatusBarSet) {
                    int alpha = Math.min(255, view.getScrollY() * 255 / fadeHeight);
                    int color = getResources().getColor(R.color.themeColor);
                    ((StatusBarSet) getActivity()).setStatusBarWithScroll(alpha,
                            (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
                }
            }
        });
        return view;
    }
}
