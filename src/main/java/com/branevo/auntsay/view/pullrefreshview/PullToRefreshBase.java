/*
 * Stacks a header tip, a subclass-supplied view weighted to fill the remaining height, and a
 * footer tip in a vertical LinearLayout. It turns vertical drags and list scroll stops into
 * refresh and load callbacks. onInterceptTouchEvent decides whether a move becomes a drag of this
 * container, onTouchEvent tracks the pull and fires on release, and onScrollStateChanged handles
 * scroll loading. These paths share the refreshing, loading and hasMoreData flags and the drag
 * state, and updateTips rebuilds both tips from them after each change. Each refresh or load must
 * be ended by its complete method before another can start.
 */
package com.branevo.auntsay.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或滚动到底部）加载的容器：上面一行提示文字，中间是可刷新的视图，下面一行加载提示。
 * 在顶部下拉并松手（或 doPullRefreshing）调用 onPullDownToRefresh；开启滚动加载时，列表停在最后一项
 * 且还有数据、没有正在进行的刷新或加载时调用 onPullUpToRefresh。页面在数据回来后调用
 * onPullDownRefreshComplete / onPullUpRefreshComplete 结束这次刷新或加载。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新：重新加载第一页 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉或滚动到底部：加载下一页 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves shorter than this many pixels are not taken as drags.
     */
    private final int touchSlop;
    /**
     * A release must pull at least this far; 60 dp is 120 px at density 2.
     */
    private final int pullThreshold;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    /**
     * Each of refreshing and loading is set when its callback fires and cleared only by its
     * complete method; while either is set, no new drag starts.
     */
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdatedLabel;
    private boolean beingDragged;
    /**
     * downY is the Y of the last ACTION_DOWN. pullDistance is the signed offset from it during a
     * drag, positive when pulling down.
     */
    private float downY;
    private float pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * density);
        headerView = createTipView(context);
        footerView = createTipView(context);
        // This is called from this constructor, so it runs before the subclass's field
        // initialisers and constructor body and can rely only on its arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only AbsListView content gets scroll loading; other views can still be pulled.
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(this);
        }
    }

    /** 子类给出被包住的视图（ListView、GridView） */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 是否可以在顶部下拉刷新 */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /** 是否可以在底部上拉加载 */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /** 是否滚动到底部时自动加载下一页 */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
        updateTips();
    }

    /** 没有更多数据时不再加载下一页，底部显示“没有更多数据了” */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateTips();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateTips();
    }

    /** 延迟 delayMillis 后开始一次下拉刷新（页面用它加载第一页） */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The refresh runs on the main looper after the delay. If a refresh is already running
        // then, startRefreshing returns without a second callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        updateTips();
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateTips();
    }

    private void startRefreshing() {
        // A second start while refreshing is ignored, so a release and a pending doPullRefreshing
        // cannot both reach the listener.
        if (refreshing) {
            return;
        }
        refreshing = true;
        updateTips();
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        // Loading waits for a running refresh and stops for good once hasMoreData is false. The
        // flag is set before the callback, so a scroll stop during the callback cannot load twice.
        if (refreshing || loading || !hasMoreData) {
            return;
        }
        loading = true;
        updateTips();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * In each tip, the running operation's text wins over the drag hint, and the footer falls back
     * to the no-more-data text only when scroll loading is on. With a 120 px threshold, a 70 px
     * pull shows the pull hint and a 130 px pull shows the release hint.
     */
    private void updateTips() {
        String header = null;
        if (refreshing) {
            header = "正在刷新...";
        } else if (beingDragged && pullDistance > 0) {
            header = pullDistance >= pullThreshold ? "松开刷新" : "下拉刷新";
        }
        if (header != null && !TextUtils.isEmpty(lastUpdatedLabel)) {
            header += "\n最后更新：" + lastUpdatedLabel;
        }
        headerView.setText(header);
        headerView.setVisibility(header == null ? GONE : VISIBLE);

        String footer = null;
        if (loading) {
            footer = "正在加载...";
        } else if (beingDragged && pullDistance < 0) {
            footer = -pullDistance >= pullThreshold ? "松开加载更多" : "上拉加载更多";
        } else if (scrollLoadEnabled && !hasMoreData) {
            footer = "没有更多数据了";
        }
        footerView.setText(footer);
        footerView.setVisibility(footer == null ? GONE : VISIBLE);
    }

    /** 数据行数（不算 ListView 的头尾视图） */
    private int dataCount() {
        // Other AbsListViews count every item, and any other view counts 0, which keeps pull-up
        // and scroll loading off.
        if (refreshableView instanceof ListView) {
            ListView lv = (ListView) refreshableView;
            return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        return refreshableView instanceof AbsListView ? ((AbsListView) refreshableView).getCount() : 0;
    }

    /** 内容已在最顶部 */
    private boolean isReadyForPullDown() {
        if (refreshableView instanceof AbsListView) {
            AbsListView lv = (AbsListView) refreshableView;
            // An empty list counts as at the top. Otherwise, a first child whose top is at 4 px
            // under 8 px of top padding means the list is scrolled.
            return lv.getChildCount() == 0
                    || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
        }
        return refreshableView.getScrollY() == 0;
    }

    /** 有数据且最后一项已完整显示 */
    private boolean isReadyForPullUp() {
        // A partly shown last row does not count, because its bottom must lie within the bottom
        // padding.
        if (!(refreshableView instanceof AbsListView) || dataCount() == 0) {
            return false;
        }
        AbsListView lv = (AbsListView) refreshableView;
        int childCount = lv.getChildCount();
        return childCount > 0 && lv.getLastVisiblePosition() >= lv.getCount() - 1
                && lv.getChildAt(childCount - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停下或快速滑动时已到底部：加载下一页
        if (scrollLoadEnabled && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * DOWN only records the start. A later MOVE past touchSlop takes the gesture when the content
     * allows that direction, and from then on the events go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // This is checked on each move until a drag starts; with touchSlop 16, a 20 px
                // downward move at the top of the list starts a pull-down drag.
                if (!beingDragged && !refreshing && !loading && Math.abs(dy) > touchSlop) {
                    beingDragged = (pullRefreshEnabled && dy > 0 && isReadyForPullDown())
                            || (pullLoadEnabled && dy < 0 && isReadyForPullUp());
                }
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    pullDistance = ev.getY() - downY;
                    updateTips();
                }
                return beingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                float distance = pullDistance;
                pullDistance = 0;
                updateTips();
                // Only an UP past the threshold fires, and CANCEL just resets; with a threshold of
                // 120, +130 refreshes and -130 loads.
                if (release && distance >= pullThreshold) {
                    startRefreshing();
                } else if (release && -distance >= pullThreshold) {
                    startLoading();
                }
                return true;
        }
        return false;
    }
}
