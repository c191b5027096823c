/*
 * A Switch subclass with only the code and XML constructors; all toggling and drawing come from
 * Switch.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮：点一下在开、关之间切换，滑块和底色显示当前状态
 */
public class UISwitchButton extends Switch {
	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
