/*
 * Home page with two tabs, hot recommend and my attention, shown in a ViewPager. onCreateView
 * inflates the layout, injects the annotated views, then builds the pages and wires the tab
 * headers. Taps on the headers and swipes both go through setSelected, which restyles the headers
 * and records currentItem. Because currentItem lives in the fragment, a recreated view reopens on
 * the last selected tab.
 */
package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment2 extends BaseFragment implements View.OnClickListener {

    private View homePageView;

    private HotRecommendFragment hotRecommendFragment;

    private MyAttentionFragment myAttentionFragment;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Index of the selected page: 0 for hot recommend, 1 for my attention.
     */
    private int currentItem = 0;

    @ViewInject(R.id.hot_recommend_tv)
    private FontTextView hotRecommendtv;

    @ViewInject(R.id.my_attention)
    private FontTextView myAttentiontv;

    @ViewInject(R.id.homepage_line1)
    private ImageView line1;

    @ViewInject(R.id.homepage_line2)
    private ImageView line2;

    @ViewInject(R.id.hot_recommend_layout)
    private RelativeLayout hotRecommendLayout;

    @ViewInject(R.id.my_attention_layout)
    private RelativeLayout myAttentionLayout;

    @ViewInject(R.id.homepage_viewpager)
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homePageView = inflater.inflate(R.layout.layout_homepage, container, false);
        // Clearing first keeps the list at exactly two pages when the view is recreated, since
        // initView adds fresh page fragments each time.
        fragmentList.clear();
        // Must run before initView and initListener, which use the injected fields.
        ViewUtils.inject(this, homePageView);
        initView();
        initListener();
        return homePageView;
    }

    private void initListener() {
        hotRecommendLayout.setOnClickListener(this);
        myAttentionLayout.setOnClickListener(this);
    }

    private void initView() {
        hotRecommendFragment = new HotRecommendFragment();
        myAttentionFragment = new MyAttentionFragment();
        fragmentList.add(hotRecommendFragment);
        fragmentList.add(myAttentionFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentItem);
        // Styles the headers directly rather than relying on the listener, which only reacts to a
        // change of page, and a new pager already shows item 0.
        setSelected(currentItem);
    }


    private void setSelected(int id) {
        // Both headers are reset to gray first, so only the selected one ends up black. An index
        // other than 0 or 1 leaves both gray, keeps the underlines as they were, and is still
        // stored in currentItem.
        hotRecommendtv.setTextColor(getResources().getColor(R.color.gray));
        myAttentiontv.setTextColor(getResources().getColor(R.color.gray));
        switch (id) {
            case 0:
                hotRecommendtv.setTextColor(getResources().getColor(R.color.black));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                break;
            case 1:
                myAttentiontv.setTextColor(getResources().getColor(R.color.black));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
        currentItem = id;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_recommend_layout:
                setSelected(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_attention_layout:
                // Example: tapping my_attention_layout runs setSelected(1), which turns that
                // header black, shows line2 and stores 1; setCurrentItem(1) then changes the page,
                // and onPageSelected(1) repeats the same styling.
                setSelected(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
