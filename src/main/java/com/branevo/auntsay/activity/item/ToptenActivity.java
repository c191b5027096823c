/*
 * Reads the "type" extra and uses it to pick a title and a category list from
 * Constants.categoryMap. Values 1 to 4 each set a title and use that same string as the map key.
 * Any other value leaves the title unset and the list empty.
 */
package com.branevo.auntsay.activity.item;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.view.AsHorizontalScrollView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ToptenActivity extends BaseActivity {

	@ViewInject(R.id.id_tab_layout)
	private LinearLayout tabLayouts;
	@ViewInject(R.id.id_tab_scrollView)
	private AsHorizontalScrollView tabScrollView;
	@ViewInject(R.id.id_viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.id_topten_titlebar)
	private TitleBarView titleBarView;

	/**
	 * Starts empty and stays empty when type matches no branch.
	 */
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topten);
		ViewUtils.inject(this);
		// Runs after injection, because getData writes to titleBarView.
		initView();
	}

	private void initView() {
		getData();
	}

	private void getData() {
		titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		// Falls back to 1 when the extra is absent.
		int type = getIntent().getIntExtra("type", 1);
		// Each branch uses one string as both the title and the map key, so a new type needs a
		// matching key in categoryMap.
		if (type == 1) {
			titleBarView.setTitleText("护肤");
			list = Constants.categoryMap.get("护肤");
		} else if (type == 2) {
			titleBarView.setTitleText("彩妆");
			list = Constants.categoryMap.get("彩妆");
		} else if (type == 3) {
			titleBarView.setTitleText("美体");
			list = Constants.categoryMap.get("美体");
		} else if (type == 4) {
			titleBarView.setTitleText("香水");
			list = Constants.categoryMap.get("香水");
		}
	}
}
