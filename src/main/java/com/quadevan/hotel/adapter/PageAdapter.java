/*
 * Hands the fragment manager and the list of pages straight to CommonViewPagerAdapter and adds no
 * behavior of its own.
 */
package com.quadevan.hotel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.myapplibrary.adapter.CommonViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class PageAdapter extends CommonViewPagerAdapter {

    public PageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
