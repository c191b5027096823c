/*
 * Shows the makeup category as a strip of text tabs over a ViewPager, one page per sub-category
 * name found under "彩妆" in Constants.categoryMap. For the name at index i, init builds a tab view,
 * stores its TextView in textViews and creates an ItemFragment that gets the name as "itemStr", so
 * list, textViews and fragmentsList line up by index. Tab clicks and page swipes both end in
 * setSelector, which highlights one tab, moves the pager and scrolls the strip. onCreate calls
 * init before setSelector because setSelector indexes textViews.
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

public class MakeupActivity extends BaseFragmentActivity {

	@ViewInject(R.id.makeup_topten_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.makeup_tab_scrollView)
	private AsHorizontalScrollView tabScrollView;
	@ViewInject(R.id.makeup_tab_layout)
	private LinearLayout tabLayouts;// tab布局
	@ViewInject(R.id.makeup_viewPager)
	private ViewPager viewPager;// viewPage

	private List<String> list = new ArrayList<>();// tab显示文字
	private final ArrayList<TextView> textViews = new ArrayList<>();// 文字控件

	private int currentItem = 0;// 当前页

	private List<Fragment> fragmentsList = new ArrayList<>();// 当前activity中所有的fragment

	private String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup);
		ViewUtils.inject(this);
		titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		titleBarView.setTitleText("彩妆");
		// The map must hold this key, since init reads list.size() straight away.
		list = Constants.categoryMap.get("彩妆");
		init();
		setSelector(0);
	}

	private void init() {
        // Clearing first lets init run again without duplicating tabs, text views or fragments.
        tabLayouts.removeAllViews();
        textViews.clear();
        fragmentsList.clear();
        for (int i = 0; i < list.size(); i++) {

			LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_item, null);
			TextView tabName = (TextView) tabLayout.findViewById(R.id.tab_tv);
			tabName.setText(list.get(i));
			// Copied into a final local so each click listener keeps its own tab index.
			final int id = i;
			tabLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelector(id);
				}
			});
			tabLayouts.addView(tabLayout);
			textViews.add(tabName);

			//创建fragment，放入集合中
			ItemFragment itemFragment=new ItemFragment();
			//给fragment传值
			Bundle bundle=new Bundle();
			bundle.putString("itemStr", list.get(i));
			itemFragment.setArguments(bundle);
			fragmentsList.add(itemFragment);
		}
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
        viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Example with three tabs and id 1: tab 1 turns red on the nav background, while tabs 0 and 2
	 * turn gray on the transparent color. An id outside 0..list.size()-1 grays every tab and
	 * leaves the pager where it is.
	 */
	public void setSelector(int id) {
		for (int i = 0; i < list.size(); i++) {
			if (id == i) {
				// This call and onPageSelected trigger each other, and the cycle stops because
				// selecting the page already shown reports no new selection.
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

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			setSelector(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}

}
