/*
 * Passes a fragment manager and a list of fragments straight to CommonViewPagerAdapter and adds no
 * behaviour of its own.
 */
package com.quadevan.hotel.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.myapplibrary.adapter.CommonViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class SimplePageAdapter extends CommonViewPagerAdapter {

    public SimplePageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
