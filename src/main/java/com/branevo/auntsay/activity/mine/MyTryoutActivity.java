/*
 * Shows a three-tab list of trial records: a ViewPager holds one TrialApplyFragment per tab, three
 * text tabs jump to pages 0 to 2, and an image under the tabs slides to the selected tab.
 * InitWidth must run before initView, because the page-change listener builds its animations from
 * position_one and position_two, which InitWidth derives from the screen width. On each page
 * change the listener reads currentItem as the tab being left, slides the line from that tab's x
 * to the new tab's x, then stores the new index.
 */
package com.branevo.auntsay.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.activity.mine.fragment.TrialApplyFragment;
import com.branevo.auntsay.adapter.FragmentViewPagerAdapter;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的试用
 * 
 */
public class MyTryoutActivity extends BaseFragmentActivity{
	//标题
	@ViewInject(R.id.my_tryout_titlebar)
	private TitleBarView myTryoutTitlebar;
	@ViewInject(R.id.has_appliedfor_tv)
	private TextView appliedforTv;
	@ViewInject(R.id.has_tryout_tv)
	private TextView tryoutTv;
	@ViewInject(R.id.has_over_tv)
	private TextView hasOverTv;
	
	@ViewInject(R.id.vPager)
	private ViewPager vPager;
	/**
	 * Filled in initView in tab order, so an index in this list is the same page index the tabs
	 * and the line animation use.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	/**
	 * The page-change listener reads this as the starting tab before overwriting it with the new
	 * page.
	 */
	private int currentItem = 0;//当前标签页面 
	
	@ViewInject(R.id.iv_bottom_line)
	private ImageView ivBottomLine;
	private int bottomLineWidth;
	private int offset = 0;//动画图片位移偏移量
	private int position_one;//屏幕宽度的三分之一
	private int position_two;//position_two = position_one + position_one
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_tryout);
		ViewUtils.inject(this);
		// Must come before initView, since the animations read position_one and position_two.
		InitWidth();
		initView();
		initListener();
	}

	private void initView() {
		
		myTryoutTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		myTryoutTitlebar.setTitleLeftIco(R.mipmap.button_back);
		myTryoutTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myTryoutTitlebar.setTitleText("我的试用");
		
		// i runs from 1 to 3, so page 0 gets newInstance(1), page 1 gets newInstance(2) and page 2
		// gets newInstance(3).
		for(int i=1; i<4; i++){
			Fragment itemFragment = TrialApplyFragment.newInstance(i);
			fragmentsList.add(itemFragment);
		}
		
		
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),  
				vPager, fragmentsList);
		
		vPager.setAdapter(adapter);   
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			
			@Override
			public void onExtraPageSelected(int i) {
				Animation animation = null;
				// Each case moves only along x, from the left tab's position (0, position_one or
				// position_two) to the selected tab's position.
				switch (i) { 
				case 0: 
					if (currentItem == 1) 
					{ 
						animation = new TranslateAnimation(position_one, 0, 0, 0); 
					} 
					else if (currentItem == 2) 
					{ 
						animation = new TranslateAnimation(position_two, 0, 0, 0); 
					} 
					break; 
				case 1:
					if (currentItem == 0) 
					{ 
						// Tab 0's line sits at 0, where going back to tab 0 animates to.
						animation = new TranslateAnimation(0,  position_one, 0, 0); 
					} 
					else if (currentItem == 2) 
					{ 
						animation = new TranslateAnimation(position_two,position_one, 0,0 ); 
					} 
					break; 
				case 2:
					if (currentItem == 0) 
					{ 
						animation = new TranslateAnimation(0, position_two, 0,0); 
					} 
					else if (currentItem == 1) 
					{ 
						animation = new TranslateAnimation(position_one, position_two, 0,0 ); 
					} 
					break; 
					
				}
				// Stored before the animation starts so the next selection slides from this tab.
				currentItem = i;
				animation.setFillAfter(true);// True:图片停在动画结束位置 
				animation.setDuration(300); 
				ivBottomLine.startAnimation(animation); 
			}
		});
		
		// currentItem is still 0 here, so the pager opens on the first tab.
		vPager.setCurrentItem(currentItem);
	}
	
	/**
	 * Each instance is bound to one page index and moves the pager to that page when its tab is
	 * clicked.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i ;
		}
		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void InitWidth(){ 
		ivBottomLine = (ImageView)findViewById(R.id.iv_bottom_line);
		// This is the width from the layout params in pixels, so a MATCH_PARENT or WRAP_CONTENT
		// width shows up here as the negative constant -1 or -2.
		bottomLineWidth = ivBottomLine.getLayoutParams().width; 
		Log.d("", "cursor imageview width=" + bottomLineWidth); 
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenW = dm.widthPixels;
		// Centres the line within one third of the screen; for example, a 1080 px screen and a 120
		// px line give (360 - 120) / 2 = 120.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		// For example, a 1080 px wide screen gives position_one 360 and position_two 720.
		position_one = (int) (screenW / 3.0); 
		position_two = position_one * 2; 
	}
	
	private void initListener(){
		// Tab order matches the page order 0, 1, 2 set up in initView.
		appliedforTv.setOnClickListener(new MyOnClickListener(0));
		tryoutTv.setOnClickListener(new MyOnClickListener(1));
		hasOverTv.setOnClickListener(new MyOnClickListener(2));;
	}
}
