/*
 * Shows visibleItems rows as child views centred on currentItem, and changes currentItem from
 * touch gestures instead of scrolling content. Every change goes through setCurrentItem, which
 * clamps the index and calls rebuild to recreate the rows around it. A GestureDetector turns drags
 * and flings into index steps. onTouchEvent ends a scroll session with listener callbacks on UP or
 * CANCEL, and onDraw marks the middle row with two lines.
 */
package com.branevo.auntsay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示 visibleItems 行，中间一行是当前项。
 * 数据来自 setViewAdapter 的 Adapter（每行是它的 getView），或 setItems 的文字列表。
 * 上下拖动一行的高度换一项，快速滑动按速度跳过几项；松手时通知 OnWheelScrollListener。
 */
public class WheelView extends LinearLayout {
    private static final int ROW_DP = 40;

    private Adapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final int rowHeight;
    /**
     * Row views are kept by adapter position and handed back to getView as the convert view; the
     * cache is cleared when the adapter changes.
     */
    private final SparseArray<View> rowViews = new SparseArray<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private float dragged;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default, and without this the marker lines would not show.
        setWillNotDraw(false);
        rowHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.GRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragged = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // 手指上移（distanceY > 0）换到后面的项
                dragged += distanceY;
                // Whole rows move the index and the rest carries over. With 80 px rows, 200 px
                // gives 2 steps and leaves 40 px, and negative distances truncate toward zero the
                // same way.
                int steps = (int) (dragged / rowHeight);
                if (steps != 0) {
                    dragged -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The step count is the velocity in px/s times 0.3 s over the row height. An
                // upward fling of -2000 px/s with 80 px rows moves round(7.5) = 8 items ahead
                // before clamping.
                startScrolling();
                // 惯性约 0.3 秒的路程
                setCurrentItem(currentItem + Math.round(-velocityY * 0.3f / rowHeight));
                return true;
            }
        });
        rebuild();
    }

    /** 每行的视图来自 adapter.getView(index, 上次给出的视图, this) */
    public void setViewAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The cached rows belong to the old adapter, so they are dropped, and the index is
        // re-clamped to the new count.
        rowViews.clear();
        setCurrentItem(currentItem);
        rebuild();
    }

    /** 文字列表，每项一行居中的文字 */
    public void setItems(List<String> items) {
        setViewAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
    }

    public Adapter getViewAdapter() {
        return adapter;
    }

    /** 可见行数（中间一行是当前项） */
    public void setVisibleItems(int count) {
        // Rows span currentItem ± count/2, so an even count shows one row more: 4 gives 5.
        visibleItems = count;
        rebuild();
    }

    /** 超出范围的下标落到最近的一项 */
    public void setCurrentItem(int index) {
        // With no adapter or no items, count - 1 is -1 and the max makes the index 0.
        int count = adapter == null ? 0 : adapter.getCount();
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            currentItem = index;
            rebuild();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void startScrolling() {
        if (!scrolling) {
            // onScrollingStarted fires once per gesture, however many scroll or fling events
            // follow.
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps row children from consuming gestures meant for the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            dragged = 0;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        return true;
    }

    private void rebuild() {
        removeAllViews();
        int half = visibleItems / 2;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View row;
            if (i >= 0 && i < count) {
                row = adapter.getView(i, rowViews.get(i), this);
                rowViews.put(i, row);
                // addView fails for a view that still has a parent, so a row returned attached
                // elsewhere is detached first.
                if (row.getParent() != null) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
            } else {
                // Positions outside the data get a blank spacer, so the current item stays in the
                // middle row.
                row = new View(getContext());
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 当前项上下两条线
        int top = (visibleItems / 2) * rowHeight;
        // The middle row starts visibleItems / 2 rows down; with 5 rows of 80 px, the lines are at
        // 160 and 240.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
    }
}
