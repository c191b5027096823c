/*
 * Hosts three swipeable fragment pages for experts, posts and videos, built from a type and label
 * in the launching intent. Type 1 builds all three pages with arguments 1 and 1. Type 2 passes the
 * label to each page and titles the screen from MasterEnum. Tapping a tab label pages the
 * ViewPager. The adapter's page-selected callback slides an underline image between thirds of the
 * screen width, using currentItem as the starting tab.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.activity.home.fragment.MasterFragment;
import com.branevo.auntsay.activity.home.fragment.ShipinFragment;
import com.branevo.auntsay.activity.home.fragment.TieziFragment;
import com.branevo.auntsay.adapter.FragmentViewPagerAdapter;
import com.branevo.auntsay.enums.MasterEnum;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找达人类型的所有达人或帖子或视频列表
 *
 */
public class FindMasterItemActivity extends BaseFragmentActivity {
	@ViewInject(R.id.find_master_item_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.find_master_item_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.find_master_item_imageview)
	private ImageView bottomLine;
	@ViewInject(R.id.find_master_item_master_tv)
	private FontTextView master;
	@ViewInject(R.id.find_master_item_card_tv)
	private FontTextView tiezi;
	@ViewInject(R.id.find_master_item_video_tv)
	private FontTextView video;

	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	/**
	 * Margin that would centre the underline in one third of the screen.
	 */
	private int offset = 0;// 图片移动的偏移量
	/**
	 * Index of the tab the underline currently sits under; the page-change callback reads it as
	 * the animation's starting point.
	 */
	private int currentItem = 0;// 当前页
	private int bottomLineWidth;// 图片宽度
	/**
	 * X positions of the second and third tabs, in pixels from the left edge.
	 */
	private int position_one;
	private int position_two;
	private int type;
	private int label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_master_item);
		ViewUtils.inject(this);
		// Runs after inject because it reads the injected underline view's layout width.
		initWidth();
		Intent intent = getIntent();
		// With no type extra the default 3 matches neither branch in initView, so no pages are
		// created.
		type = intent.getIntExtra("type", 3);
		label = intent.getIntExtra("label", 1);
		
		initView();
		
		initListener();
	}

	private void initListener() {
		master.setOnClickListener(new MyOnClickListener(0));
		tiezi.setOnClickListener(new MyOnClickListener(1));
		video.setOnClickListener(new MyOnClickListener(2));
		
	}
	
	private void initWidth() {
		// 滚动条图片宽度
		bottomLineWidth = bottomLine.getLayoutParams().width;
		/* 获取分辨率宽度 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080-pixel-wide screen and a 100-pixel underline give offset (360 - 100) / 2
		// = 130, position_one 360 and position_two 720.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		position_one = (int) (screenW / 3.0);// 将屏幕分成3等分
		position_two = position_one * 2;
	}

	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The page order master, posts, video matches the tab indexes 0, 1 and 2 used by the click
		// listeners and the animation switch.
		if (type == 1) {
			titleBarView.setTitleText("所有达人");
			MasterFragment masterFragment = MasterFragment.newInstance(1, 1);
			TieziFragment tieziFragment = TieziFragment.newInstance(1, 1);
			ShipinFragment shipinFragment = ShipinFragment.newInstance(1, 1);
			fragmentsList.add(masterFragment);
			fragmentsList.add(tieziFragment);
			fragmentsList.add(shipinFragment);
		} else if (type == 2) {
			// The label is turned into a title through MasterEnum.valueOf, so it must be a value
			// that the enum can map.
			titleBarView.setTitleText(MasterEnum.valueOf(label).toString());
			MasterFragment masterFragment = MasterFragment.newInstance(2, label);
			TieziFragment tieziFragment = TieziFragment.newInstance(2, label);
			ShipinFragment shipinFragment = ShipinFragment.newInstance(2, label);
			fragmentsList.add(masterFragment);
			fragmentsList.add(tieziFragment);
			fragmentsList.add(shipinFragment);
		}
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragmentsList);
		viewPager.setAdapter(adapter);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				Animation animation = null;
				// Each case animates from the pixel position of the previous tab to the selected
				// one; fillAfter leaves the underline at the end point, which the next move starts
				// from.
				switch (i) {
					case 0:
						if (currentItem == 1) {
							animation = new TranslateAnimation(position_one, 0, 0, 0);
						} else if (currentItem == 2) {
							animation = new TranslateAnimation(position_two, 0, 0, 0);
						}
						break;
					case 1:
						// From tab 0 the indicator starts at 0, where it rests at first and after
						// going back to tab 0.
						if (currentItem == 0) {
							animation = new TranslateAnimation(0, position_one, 0, 0);
						} else if (currentItem == 2) {
							animation = new TranslateAnimation(position_two, position_one, 0, 0);
						}
						break;
					case 2:
						if (currentItem == 0) {
							animation = new TranslateAnimation(0, position_two, 0, 0);
						} else if (currentItem == 1) {
							animation = new TranslateAnimation(position_one, position_two, 0, 0);
						}
						break;
				}
				// Updated before the next selection so that selection starts from this tab's
				// position.
				currentItem = i;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				bottomLine.startAnimation(animation);
			}
		});
		// currentItem is still 0 here, so the first page is selected at start.
		viewPager.setCurrentItem(currentItem);
	}
	/**
	 * Links one tab label to the ViewPager page index it selects.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
