package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tabbed screen, one fragment each, in the given order. Each adapter names its
 * pages by ids of its own, so that a new adapter set on the same pager shows its new fragments
 * rather than the old ones kept under the same position.
 */
public class ElsDetailPagerAdapter extends FragmentPagerAdapter {

    private static long sAdapterCount;

    private final ArrayList<Fragment> mFragments;
    private final long mFirstItemId = ++sAdapterCount << 32;

    public ElsDetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFirstItemId + position;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
