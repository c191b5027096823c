// Stand-in for the percent-support library (com.zhy.android.percent.support), which no registry serves: a plain RelativeLayout.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

	/**
	 * Percent attributes are ignored.
	 */
	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
