/*
 * Supplies a plain GridView, created from the context alone without the XML attributes, as the
 * content of the pull-to-refresh container; callers configure it through getRefreshableView.
 */
package com.branevo.auntsay.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、滚动到底部加载的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }
}
