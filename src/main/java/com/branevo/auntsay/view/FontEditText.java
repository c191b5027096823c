/*
 * EditText that sets the typeface from MyApplication.getTypeface() in each constructor, so
 * instances built in code or inflated from layout XML use the same font.
 */
package com.branevo.auntsay.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.branevo.auntsay.MyApplication;

/**
 * 
* @Description: 获取重构字体的view
 */
public class FontEditText extends EditText{

	public FontEditText(Context context) {
		super(context);
		this.setTypeface(MyApplication.getTypeface());
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(MyApplication.getTypeface());
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(MyApplication.getTypeface());
	}



	/**
	 * The four-argument super constructor exists only from Lollipop, hence the TargetApi mark; the
	 * font is applied the same way as in the other constructors.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public FontEditText(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.setTypeface(MyApplication.getTypeface());
	}

}
