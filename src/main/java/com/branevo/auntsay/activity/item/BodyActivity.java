/*
 * Shows the 美体 category as a row of tabs above a ViewPager of ItemFragment pages. Tab names come
 * from Constants.categoryMap under "美体"; init builds one tab view and one fragment per name,
 * giving each fragment its name as "itemStr". setSelector keeps tab colours, tab scroll position
 * and the pager page in step, and it is called both by tab taps and by the pager's page-change
 * listener, so either input moves the other.
 */
package com.branevo.auntsay.activity.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.activity.frame.fragment.topten.ItemFragment;
import com.branevo.auntsay.adapter.MyFragmentPagerAdapter;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.view.AsHorizontalScrollView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美体
 */
public class BodyActivity extends BaseFragmentActivity {

    @ViewInject(R.id.body_topten_titlebar)
    private TitleBarView titleBarView;    // 标题栏

    @ViewInject(R.id.body_tab_layout)
    private LinearLayout tabLayouts;    // 标签布局对象

    @ViewInject(R.id.body_tab_scrollView)
    private AsHorizontalScrollView tabScrollView;    // 平滑滚动

    @ViewInject(R.id.body_viewPager)
    private ViewPager viewPager;

    /**
     * Replaced in onCreate by the list from Constants.categoryMap; init and setSelector both
     * iterate it.
     */
    private List<String> list = new ArrayList<>();    // 子标题名称列表
    /**
     * Index i here matches index i in list and in fragmentsList; setSelector relies on this
     * alignment.
     */
    private final ArrayList<TextView> textViews = new ArrayList<>();
    private int currentItem = 0;
    private List<Fragment> fragmentsList = new ArrayList<>();    // 碎片列表

    private String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body);
        ViewUtils.inject(this);

        titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText("美体");

        // Must be set before init runs, and the "美体" key must be present, since init calls
        // list.size().
        list = Constants.categoryMap.get("美体");
        init();
        setSelector(0);
    }

    /**
     * 初始化
     */
    private void init() {
        // Clearing all three collections lets init rebuild from scratch without doubling tabs or
        // pages.
        tabLayouts.removeAllViews();
        textViews.clear();
        fragmentsList.clear();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            final TextView tabName = (TextView) tabLayout.findViewById(R.id.tab_tv);
            tabName.setText(list.get(i));
            // Final copy of the loop index so each tab's listener selects its own position.
            final int id = i;
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelector(id);
                    // 将其他的全部变灰色,将自己变红色
                }
            });
            tabLayouts.addView(tabLayout);
            textViews.add(tabName);

            // 遍历加入碎片
            ItemFragment itemFragment = new ItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("itemStr", list.get(i));
            itemFragment.setArguments(bundle);
            fragmentsList.add(itemFragment);
        }

        // Pages are added in the same order as the tabs, so tab i and page i always correspond.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * 设置当前的碎片
     */
    public void setSelector(int id) {
        for (int i = 0; i < list.size(); i++) {
            if (id == i) {
                // For id 2 of four tabs, tab 2 turns red with the highlight background and tabs 0,
                // 1 and 3 turn gray with a transparent background.
                viewPager.setCurrentItem(id);
                tabScrollView.resetScrollWidth(id);
                textViews.get(i).setTextColor(getResources().getColor(R.color.font_color_red));
                textViews.get(i).setBackgroundResource(R.mipmap.bg_nav_contacts);
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.font_color_gray));
                textViews.get(i).setBackgroundResource(R.color.alpha);
            }
        }
    }

    /**
     * 监听页面变化事件
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        @Override
        public void onPageSelected(int position) {
            // A swipe calls setSelector, so the tab highlight follows the page; setCurrentItem
            // there targets the page already shown.
            setSelector(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }

}
