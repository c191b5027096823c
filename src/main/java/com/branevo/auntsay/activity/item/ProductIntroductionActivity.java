/*
 * Shows a product introduction screen: onCreate injects the brand, specification, category, date,
 * description and effect text views, sets up a title bar with a back button and the title "产品介绍",
 * and then stores the ItemVO passed in the intent.
 */
package com.branevo.auntsay.activity.item;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

/**
 * 产品介绍页
 *
 */
public class ProductIntroductionActivity extends BaseActivity {

	private static final String TAG = "ProductIntroductionActivity";
	/*
	 * 标题栏
	 */
	@ViewInject(R.id.product_introduce_titlebar)
	private TitleBarView titleBarView;
	/*
	 * 品牌名
	 */
	@ViewInject(R.id.product_introduction_brandname)
	private FontTextView brandnameView;
	/*
	 * 规格
	 */
	@ViewInject(R.id.product_introduction_specification)
	private FontTextView specificationView;
	/*
	 * 种类
	 */
	@ViewInject(R.id.product_introduction_categoryName)
	private FontTextView categoryNameView;
	/*
	 * 上市日期
	 */
	@ViewInject(R.id.product_introduction_date)
	private FontTextView dateView;
	/*
	 * 品牌信息
	 */
	@ViewInject(R.id.product_introduction_description)
	private FontTextView descriptionView;
	/*
	 * 功效
	 */
	@ViewInject(R.id.product_introduction_effect)
	private FontTextView effectView;
	
	/**
	 * Starts as an empty ItemVO and is replaced in onCreate by the intent extra.
	 */
	private ItemVO itemVO = new ItemVO();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_introduction);
		ViewUtils.inject(this);
		initView();
		// getSerializableExtra returns null when no "ItemVO" extra was sent, so itemVO can end up
		// null despite its default value.
		itemVO = (ItemVO) getIntent().getSerializableExtra("ItemVO");
	}

	private void initView
	() {
		initTitle();
	}

	private void initTitle
	() {
		// The third argument hides the right-hand slot, so this page has no right-side title
		// action.
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleBarView.setTitleText("产品介绍");
	}

}
