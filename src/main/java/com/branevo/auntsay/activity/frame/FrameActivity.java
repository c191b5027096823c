/*
 * Main tabbed screen hosting four fragments switched by a bottom RadioGroup. onCreate inflates the
 * layout, lets ViewUtils inject the annotated views, then initView builds the fragment list and
 * hands it to FragmentTabAdapter, whose checked-change callback restyles the tab buttons through
 * resetTabBtn. The back key is overridden to require two presses within two seconds before the app
 * exits. A category string is kept and exposed through a getter and setter.
 */
package com.branevo.auntsay.activity.frame;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.activity.frame.fragment.homepage.HomePageFragment2;
import com.branevo.auntsay.activity.frame.fragment.mine.MineFragment2;
import com.branevo.auntsay.activity.frame.fragment.topten.Reputation;
import com.branevo.auntsay.activity.frame.fragment.tryout.TryoutFragment;
import com.branevo.auntsay.adapter.FragmentTabAdapter;
import com.branevo.auntsay.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameActivity extends BaseFragmentActivity {

	private String category = "";

	/**
	 * Filled by ViewUtils.inject in onCreate, so these view fields stay null until then.
	 */
	@ViewInject(R.id.radioGroup)
	private RadioGroup mRadioGroup;

	@ViewInject(R.id.homepage_radioButton)
	private RadioButton homepageRadioButton;
	@ViewInject(R.id.topten_radioButton)
	private RadioButton toptenRadioButton;
	@ViewInject(R.id.tryout_radioButton)
	private RadioButton tryoutRadioButton;
	@ViewInject(R.id.mine_radioButton)
	private RadioButton mineRadioButton;

	/**
	 * Filled in initView in the same order as the four tab buttons: home, reputation, tryout,
	 * mine.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		// Must follow setContentView, since the ids are looked up in the inflated layout, and
		// precede initView, which uses the radio buttons.
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {
		fragmentList.add(new HomePageFragment2());
		fragmentList.add(new Reputation());
		fragmentList.add(new TryoutFragment());
		fragmentList.add(new MineFragment2());

		FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(this,
				fragmentList, R.id.tabContent, mRadioGroup);
		// The listener only restyles buttons; it does not touch the fragment list.
		fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// Maps the checked button id to exactly one true flag; an unknown id leaves the
				// styling unchanged.
				switch (checkedId) {
				case R.id.homepage_radioButton:
					resetTabBtn(true, false, false, false);
					break;
				case R.id.topten_radioButton:
					resetTabBtn(false, true, false, false);
					break;
				case R.id.tryout_radioButton:
					resetTabBtn(false, false, true, false);
					break;
				case R.id.mine_radioButton:
					resetTabBtn(false, false, false, true);
					break;
				default:
					break;
				}
			}
		});
		// 重置底部tab
		resetTabBtn(true, false, false, false);

	}

	/**
	 * Resets all four buttons to gray text and unselected icons, then highlights the one tab whose
	 * flag is true. If zero or several flags are true, no branch matches and every tab stays gray.
	 * Example: (false, true, false, false) turns only toptenRadioButton to yms_base_color with
	 * icon_tab_mouth_selected2.
	 */
	protected void resetTabBtn(boolean firstTabChecked, boolean secondTabChecked, boolean thirdTabChecked,
			boolean fourthTabChecked) {

		homepageRadioButton.setTextColor(getResources().getColor(
				R.color.font_color_gray));
		Drawable d1 = getResources().getDrawable(R.mipmap.icon_tab_home2);
		homepageRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, d1,
				null, null);
		toptenRadioButton.setTextColor(getResources().getColor(
				R.color.font_color_gray));
		Drawable d2 = getResources().getDrawable(R.mipmap.icon_tab_mouth2);
		toptenRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, d2,
				null, null);
		tryoutRadioButton.setTextColor(getResources().getColor(
				R.color.font_color_gray));
		Drawable d3 = getResources().getDrawable(R.mipmap.icon_tab_trial2);
		tryoutRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, d3,
				null, null);
		mineRadioButton.setTextColor(getResources().getColor(
				R.color.font_color_gray));
		Drawable d4 = getResources().getDrawable(R.mipmap.icon_tab_user2);
		mineRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, d4, null,
				null);

		if (firstTabChecked && secondTabChecked == false && thirdTabChecked == false
				&& fourthTabChecked == false) {
			homepageRadioButton.setTextColor(getResources().getColor(
					R.color.yms_base_color));
			Drawable n1 = getResources().getDrawable(
					R.mipmap.icon_tab_home_selected2);
			homepageRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
					n1, null, null);

		} else if (firstTabChecked == false && secondTabChecked && thirdTabChecked == false && fourthTabChecked == false) {
			toptenRadioButton.setTextColor(getResources().getColor(
					R.color.yms_base_color));

			Drawable n2 = getResources().getDrawable(
					R.mipmap.icon_tab_mouth_selected2);
			toptenRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, n2,
					null, null);

		} else if (firstTabChecked == false && secondTabChecked == false && thirdTabChecked && fourthTabChecked == false) {
			tryoutRadioButton.setTextColor(getResources().getColor(
					R.color.yms_base_color));

			Drawable n3 = getResources().getDrawable(
					R.mipmap.icon_tab_trial_selected2);
			tryoutRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, n3,
					null, null);

		} else if (firstTabChecked == false && secondTabChecked == false && thirdTabChecked == false && fourthTabChecked) {
			mineRadioButton.setTextColor(getResources().getColor(
					R.color.yms_base_color));
			Drawable n4 = getResources().getDrawable(
					R.mipmap.icon_tab_user_selected2);
			mineRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, n4,
					null, null);

		}
	}

	/**
	 * Set by the first back press and cleared by the delayed Runnable, opening a 2000 ms window
	 * for the exiting press.
	 */
	protected volatile boolean backPressed;
	/**
	 * Created with the activity, so posted Runnables run on the UI thread.
	 */
	protected final Handler handler = new Handler();

	@Override
	public void onBackPress() {
		// Example: back at 0 s shows the toast; back again at 1.5 s exits, while at 2.5 s the flag
		// is already cleared and the toast shows again.
		if (backPressed) {
			finish();
			exitApplication();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		} else {
			ToastUtils.displayTextShort(getApplicationContext(), "再按一次退出程序!");
			backPressed = true;
			// Posted Runnables are never removed, so each first press schedules its own reset.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					backPressed = false;
				}
			}, 2000);
		}
	}

	/**
	 * Plain holder; starts as the empty string and is stored as given.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}
}
