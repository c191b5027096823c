/*
 * Feeds a ViewPager from a fixed list of Fragments: page n is fragments.get(n), and the page count
 * is the list size.
 */
package com.branevo.auntsay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面依次是 fragments 里的Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so a position outside the list throws from get.
     */
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
