/*
 * Feeds a ViewPager with the root views of a fixed list of fragments. The constructor registers
 * itself as both the adapter and a page listener. instantiateItem adds a fragment without a
 * container the first time, runs that transaction at once so its view exists, and then attaches
 * the view to the pager. destroyItem only detaches the view, so fragments stay added and keep
 * their state. Page selection is passed on to an optional OnExtraPageChangeListener.
 */
package com.branevo.auntsay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面是 fragments 里各Fragment的视图（第一次显示时才加入FragmentManager）；
 * 翻页时通知 OnExtraPageChangeListener。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the fragment stays added, so instantiateItem can reattach the
        // same view later.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // The tag is the class's simple name plus the position, so a fragment class X at
            // position 2 is tagged "X2".
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName() + position).commit();
            // Runs the add right away so that onCreateView has been called and getView below is
            // not null.
            fragmentManager.executePendingTransactions();
        }
        View view = fragment.getView();
        // A view that is still attached is not added again, because adding a child that already
        // has a parent throws IllegalStateException.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /** 翻页后的额外回调：选中了第 i 页 */
    public static class OnExtraPageChangeListener {
        public void onExtraPageSelected(int i) {
        }
    }
}
