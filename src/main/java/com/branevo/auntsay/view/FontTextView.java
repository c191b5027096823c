/*
 * TextView that applies the typeface from MyApplication.getTypeface() in all three constructors,
 * so views made in code and views inflated from XML share the font.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branevo.auntsay.MyApplication;

/**
 * 使用应用字体的TextView
 */
public class FontTextView extends TextView {
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(MyApplication.getTypeface());
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(MyApplication.getTypeface());
	}

	public FontTextView(Context context) {
		super(context);
		this.setTypeface(MyApplication.getTypeface());
	}


}
