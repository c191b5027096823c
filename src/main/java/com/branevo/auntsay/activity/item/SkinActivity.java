/*
 * Builds one tab and one pager page for each label in the Constants.categoryMap list stored under
 * the same key as the title text, and gives each page an ItemFragment whose "itemStr" argument is
 * that label. Tapping a tab and swiping a page both lead to setSelector, which moves the pager and
 * restyles the tabs. init must run before setSelector, because setSelector reads textViews by
 * index and init is what fills it.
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

public class SkinActivity extends BaseFragmentActivity {

	@ViewInject(R.id.skin_tab_layout)
	private LinearLayout tabLayouts;
	@ViewInject(R.id.skin_tab_scrollView)
	private AsHorizontalScrollView tabScrollView;
	@ViewInject(R.id.skin_viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.skin_topten_titlebar)
	private TitleBarView titleBarView;

	/**
	 * Tab labels; their order fixes the order of tabs, textViews and fragments, and their count
	 * bounds the loop in setSelector.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Kept parallel to list: entry i is the label view of tab i, which setSelector recolours by
	 * index.
	 */
	private final ArrayList<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Nothing shown changes this from 0, so init always opens the pager on the first page.
	 */
	private int currentItem = 0;

	private List<Fragment> fragmentsList = new ArrayList<Fragment>();

	private String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		ViewUtils.inject(this);
		titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		titleBarView.setTitleText("护肤");
		list = Constants.categoryMap.get("护肤");
		init();
		// Called after init so the tab views exist; it styles the first tab as selected.
		setSelector(0);
	}

	private void init() {
		// Emptying the views and both lists first keeps tab, label and fragment indexes aligned if
		// init runs again.
		tabLayouts.removeAllViews();
		textViews.clear();
		fragmentsList.clear();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.tab_item, null);
			TextView tabName = (TextView) tabLayout.findViewById(R.id.tab_tv);
			tabName.setText(list.get(i));
			// The final copy lets each listener keep its own index; a tap on the third tab calls
			// setSelector(2).
			final int id = i;
			tabLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelector(id);
				}
			});
			tabLayouts.addView(tabLayout);
			textViews.add(tabName);
			ItemFragment itemFragment = new ItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString("itemStr", list.get(i));
			itemFragment.setArguments(bundle);
			fragmentsList.add(itemFragment);
		}
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		// Routes swipes back into setSelector so the highlighted tab follows the visible page.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Walks every tab. The one whose index matches id gets red text and the nav background, and
	 * the pager and tab strip are moved to it; all other tabs get grey text and an alpha
	 * background. An id outside 0 to size-1 leaves every tab grey and the pager where it was.
	 */
	public void setSelector(int id) {
		for (int i = 0; i < list.size(); i++) {
			if (id == i) {
				viewPager.setCurrentItem(id);
				tabScrollView.resetScrollWidth(id);
				textViews.get(i).setTextColor(
						getResources().getColor(R.color.font_color_red));
				textViews.get(i).setBackgroundResource(
						R.mipmap.bg_nav_contacts);
			} else {
				textViews.get(i).setTextColor(
						getResources().getColor(R.color.font_color_gray));
				textViews.get(i).setBackgroundResource(R.color.alpha);
			}
		}
	}

	/**
	 * Only onPageSelected acts; it forwards the new position to setSelector.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			setSelector(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
