/*
 * Shows a ranking screen with four category buttons and a swipeable row of sub-category tabs tied
 * to a ViewPager. On creation the category comes from the hosting FrameActivity and defaults to
 * "skin". getData maps that category to a name list from Constants.categoryMap, builds one tab per
 * name through getTab, and highlights the first tab with setSelector. A click on a category button
 * repeats the same steps through onClick. The fields list and textViews are shared state:
 * setSelector walks list by index and styles the TextView at the same index, so both must be
 * rebuilt together.
 */
package com.branevo.auntsay.activity.frame.fragment.topten;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.FrameActivity;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.adapter.MyFragmentPagerAdapter;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.AsHorizontalScrollView;
import com.branevo.auntsay.view.TitleBarView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑榜
 */
public class ToptenFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(value = R.id.topten_titlebar)
	private TitleBarView titleBarView;

	@ViewInject(value = R.id.skin_layout)
	private PercentLinearLayout skinLayout;
	@ViewInject(value = R.id.skin_category_img)
	private ImageView skinCategoryImg;
	@ViewInject(value = R.id.skin_category_tv)
	private TextView skinCategroryTv;

	@ViewInject(value = R.id.makeup_layout)
	private PercentLinearLayout makeupLayout;
	@ViewInject(value = R.id.makeup_category_img)
	private ImageView makeupCategoryImg;
	@ViewInject(value = R.id.makeup_category_tv)
	private TextView makeupCategoryTv;


	@ViewInject(value = R.id.body_treatments_layout)
	private PercentLinearLayout bodyTreatmentsLayout;
	@ViewInject(value = R.id.body_category_img)
	private ImageView bodyCategoryImg;
	@ViewInject(value = R.id.body_category_tv)
	private TextView bodyCategoryTv;


	@ViewInject(value = R.id.perfume_layout)
	private PercentLinearLayout perfumeLayout;
	@ViewInject(value = R.id.perfume_category_img)
	private ImageView perfumeCategoryImg;
	@ViewInject(value = R.id.perfume_category_tv)
	private TextView perfumeCategoryTv;

	@ViewInject(value = R.id.tab_scrollView)
	private AsHorizontalScrollView tabScrollView;

	@ViewInject(value = R.id.tab_layout)
	private LinearLayout tabLayouts;

	@ViewInject(value = R.id.viewPager)
	private ViewPager viewPager;

	/**
	 * Tab labels in the same order as list; getTab refills it, and setSelector reads it using the
	 * positions of list.
	 */
	private final ArrayList<TextView> textViews = new ArrayList<>();
	private List<String> list = new ArrayList<>();
	private List<View> viewList = new ArrayList<>();
	private int currentItem = 0;

	private List<Fragment> fragmentsList = new ArrayList<>();

	/**
	 * Category key from the host activity; getData only recognises "skin", "makeup",
	 * "body_treatments" and "perfume".
	 */
	private String category = "";


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View topTenView = inflater.inflate(R.layout.fragment_topten, container, false);
		ViewUtils.inject(this, topTenView);
		// The cast means this fragment requires FrameActivity as its host activity.
		category = ((FrameActivity) getActivity()).getCategory();
		if (Validators.isEmpty(category)) {
			category = "skin";
		}
		// initView runs getData, which uses the injected views, so the injection above must happen
		// first.
		initView();
		initListener();
		return topTenView;
	}

	private void initView() {
		getData();
		initTitle();
	}

	private void initTitle() {
		titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		titleBarView.setTitleText("口碑榜");
	}

	private void initListener() {
		skinLayout.setOnClickListener(this);
		makeupLayout.setOnClickListener(this);
		bodyTreatmentsLayout.setOnClickListener(this);
		perfumeLayout.setOnClickListener(this);
	}

	public void onClick(View v) {
		// All four buttons are grayed first, because a call with a single true flag only
		// highlights that button and leaves the others with their previous colours.
		resetCategory(false, false, false, false);
		switch (v.getId()) {
			case R.id.skin_layout:
				resetCategory(true, false, false, false);
				list = Constants.categoryMap.get("护肤");
				getTab(1, list);
				break;

			case R.id.makeup_layout:
				resetCategory(false, true, false, false);
				list = Constants.categoryMap.get("彩妆");
				getTab(2, list);
				break;

			case R.id.body_treatments_layout:
				resetCategory(false, false, true, false);
				list = Constants.categoryMap.get("美体");
				getTab(3, list);
				break;

			case R.id.perfume_layout:
				resetCategory(false, false, false, true);
				list = Constants.categoryMap.get("香水");
				getTab(4, list);
				break;
		}
		// After the tab strip is rebuilt, the first tab is highlighted and the pager is moved to
		// it.
		setSelector(0);
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Rebuilds the tab strip from list: a list of three names inflates three tab_item views
	 * labelled in order, and their click handlers select index 0, 1 and 2. Clearing the views and
	 * textViews first keeps textViews indexes aligned with the new list.
	 */
	private void getTab(int type, List<String> list) {
		//解决多次点击重复添加问题

		tabLayouts.removeAllViews();
		textViews.clear();
		fragmentsList.clear();
		for (int i = 1; i <= list.size(); i++) {
			// Copied into a final local so the anonymous listener can capture this tab's 1-based
			// position.
			final int id = i;
			LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item, null);
			TextView tabName = (TextView) tabLayout.findViewById(R.id.tab_tv);
			tabName.setText(list.get(i - 1));
			tabLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelector(id - 1);
				}
			});
			tabLayouts.addView(tabLayout);
			textViews.add(tabName);
		}
		// Installs a fresh adapter and page listener on each rebuild; the listener keeps the tab
		// styling in step with swipes.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * 设置切换tab的字体颜色和背景
	 *
	 * @param id
	 */
	public void setSelector(int id) {
		// Loops over list but reads textViews, so both must have the same length. An id outside
		// 0..size-1 leaves every tab gray and the pager unmoved.
		for (int i = 0; i < list.size(); i++) {
			if (id == i) {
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
	 * Same selection flow as onClick, but driven by the category string instead of a clicked view.
	 * A category outside the four cases rebuilds no tabs, so setSelector then works on whatever
	 * list and textViews already hold.
	 */
	public void getData() {
		resetCategory(false, false, false, false);
		switch (category) {
			case "skin":
				resetCategory(true, false, false, false);
				list = Constants.categoryMap.get("护肤");
				getTab(1, list);
				break;

			case "makeup":
				resetCategory(false, true, false, false);
				list = Constants.categoryMap.get("彩妆");
				getTab(2, list);
				break;

			case "body_treatments":
				resetCategory(false, false, true, false);
				list = Constants.categoryMap.get("美体");
				getTab(3, list);
				break;

			case "perfume":
				resetCategory(false, false, false, true);
				list = Constants.categoryMap.get("香水");
				getTab(4, list);
				break;
		}
		setSelector(0);
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Highlights one button only when exactly one flag is true; for example, (false, true, false,
	 * false) turns the makeup icon and label red. Any other combination, including all false,
	 * resets all four buttons to their gray icons and labels.
	 */
	protected void resetCategory(boolean isSkin, boolean isMakeup, boolean isBody, boolean isPerfume) {
		if (isSkin && !isMakeup && !isBody && !isPerfume) {
			skinCategoryImg.setImageResource(R.mipmap.icon_skin_selected);
			skinCategroryTv.setTextColor(getResources().getColor(R.color.font_color_red));
		} else if (!isSkin && isMakeup && !isBody && !isPerfume) {
			makeupCategoryImg.setImageResource(R.mipmap.icon_makeup_selected);
			makeupCategoryTv.setTextColor(getResources().getColor(R.color.font_color_red));
		} else if (!isSkin && !isMakeup && isBody && !isPerfume) {
			bodyCategoryImg.setImageResource(R.mipmap.icon_body_selected);
			bodyCategoryTv.setTextColor(getResources().getColor(R.color.font_color_red));
		} else if (!isSkin && !isMakeup && !isBody && isPerfume) {
			perfumeCategoryImg.setImageResource(R.mipmap.icon_perfume_selected);
			perfumeCategoryTv.setTextColor(getResources().getColor(R.color.font_color_red));
		} else {
			skinCategoryImg.setImageResource(R.mipmap.icon_skin);
			skinCategroryTv.setTextColor(getResources().getColor(R.color.font_color_gray));
			makeupCategoryImg.setImageResource(R.mipmap.icon_makeup);
			makeupCategoryTv.setTextColor(getResources().getColor(R.color.font_color_gray));
			bodyCategoryImg.setImageResource(R.mipmap.icon_body);
			bodyCategoryTv.setTextColor(getResources().getColor(R.color.font_color_gray));
			perfumeCategoryImg.setImageResource(R.mipmap.icon_perfume);
			perfumeCategoryTv.setTextColor(getResources().getColor(R.color.font_color_gray));
		}
	}


	/**
	 * 页面切换监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Runs for swipes and for programmatic page changes, so the red tab follows the
			// visible page.
			setSelector(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}



}
