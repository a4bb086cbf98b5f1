package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tabbed screen, one fragment each, in the given order.
 */
public class ElsDetailPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public ElsDetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
