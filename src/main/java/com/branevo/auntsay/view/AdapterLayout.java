/*
 * A LinearLayout subclass that adds no behaviour of its own and only exposes the code and XML
 * constructors.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表行里放标签、点赞头像的横排布局（子视图由适配器在代码里加减）
 */
public class AdapterLayout extends LinearLayout {
	public AdapterLayout(Context context) {
		super(context);
	}

	public AdapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
