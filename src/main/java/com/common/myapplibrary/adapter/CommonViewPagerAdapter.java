/*
 * Serves the fragments of the given list, in order, as ViewPager pages. The list is kept by
 * reference and read on every call.
 */
package com.common.myapplibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; each page's fragment learns it is shown through setUserVisibleHint.
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a page that has no fragment yet, so
        // replacing a list element later does not replace a page that was already built.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
