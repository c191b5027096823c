/*
 * A ScrollView that reports the vertical direction of each scroll change to a single listener. It
 * passes 1 when the scroll offset grows and -1 when it shrinks. Changes that are only horizontal,
 * with t equal to oldt, send nothing.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动方向的ScrollView
 */
public class ObservableScrollView extends ScrollView {
	public interface ScrollListener {
		/** 每次滚动时回调方向：1 内容向上滚（往下看），-1 内容向下滚（往回看） */
		void scrollOritention(int oritention);
	}

	private ScrollListener scrollListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null && t != oldt) {
			scrollListener.scrollOritention(t > oldt ? 1 : -1);
		}
	}
}
