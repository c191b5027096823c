/*
 * A ListView that listens to its own scroll state. When scrolling stops with the last data row
 * visible and no load pending, it shows a loading footer and calls the listener once. complateLoad
 * clears the flag and hides the footer, which lets the trigger fire again. The footer is added in
 * the constructor, so it is included in getFooterViewsCount.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滚动到底部自动加载的ListView：停在最后一行时显示“正在加载...”并回调 onLoad，
 * 加载完后调用 complateLoad 收起提示，之后才会再次回调。
 */
public class ListViewLoadMore extends ListView implements AbsListView.OnScrollListener {

	public interface IsLoadingListener {
		void onLoad();
	}

	private IsLoadingListener loadingListener;
	private TextView footerText;
	private boolean isLoading;

	public ListViewLoadMore(Context context) {
		this(context, null);
	}

	public ListViewLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setText("正在加载...");
		footerText.setTextColor(Color.GRAY);
		footerText.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer is added as not selectable and with no data. Its text starts gone, so the
		// footer takes no height until a load starts.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadingListener(IsLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	/** 本次加载结束 */
	public void complateLoad() {
		isLoading = false;
		footerText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// getCount includes header and footer rows. With 1 header, 10 rows and 1 footer the count
		// is 12, so the last data row is position 12 - 1 - 1 = 10.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && dataCount > 0
				&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
			isLoading = true;
			footerText.setVisibility(View.VISIBLE);
			if (loadingListener != null) {
				loadingListener.onLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
