// Stand-in for the percent-support library (com.zhy.android.percent.support), which no registry serves: a plain LinearLayout.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

	/**
	 * Percent attributes are ignored.
	 */
	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
