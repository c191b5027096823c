/*
 * Robolectric tests of two custom views, each placed in a bare Activity. The first drives a
 * PullToRefreshListView with scroll loading on. doPullRefreshing must call onPullDownToRefresh
 * only after its delay, and each drag to the last row through scrollToEnd must call
 * onPullUpToRefresh once, only while no load is running and setHasMoreData(true) holds. The second
 * measures a FlowLayout of three fixed-size children at 300 pixels wide and checks where each one
 * lands.
 */
package com.branevo.auntsay.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging rules of the pull-to-refresh list, and FlowLayout's rows. */
public class ListLoadingTest extends AppTestCase {

    @Test
    public void doPullRefreshingLoadsFirstPageThenScrollingToTheEndAsksForNextPagesWhileThereAreMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity, null);
        activity.setContentView(view);
        // Pull-up by gesture is off and loading at the end of a scroll is on, so next pages are
        // requested only by scrolling.
        view.setPullLoadEnabled(false);
        view.setScrollLoadEnabled(true);
        List<String> calls = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("first page");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("next page");
            }
        });
        view.doPullRefreshing(true, 300);
        idle();
        // Right after idle() no callback has come yet, so the refresh waits out its 300 ms delay
        // instead of running at once.
        assertEquals(0, calls.size());
        waitFor(() -> calls.size() == 1);

        ListView list = view.getRefreshableView();
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        // Thirty rows give the list a last row for scrollToEnd to reach.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        view.onPullDownRefreshComplete();
        view.setHasMoreData(true);
        scrollToEnd(list);
        assertEquals(Arrays.asList("first page", "next page"), calls);
        // a load is running: no second request
        scrollToEnd(list);
        assertEquals(2, calls.size());
        // Ending the running load lets the next drag to the end ask again, which makes the third
        // call.
        view.onPullUpRefreshComplete();
        scrollToEnd(list);
        assertEquals(3, calls.size());
        // the last page came: no more requests
        view.onPullUpRefreshComplete();
        view.setHasMoreData(false);
        scrollToEnd(list);
        assertEquals(3, calls.size());
    }

    /** Jumps to the last row, then the finger drags the list up and lets go. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves up 20 pixels every 100 ms and lifts 100 pixels above where it went
        // down, which scrolls the content toward its end.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 100, 0));
        // Runs whatever the gesture posted before the caller asserts.
        idle();
    }

    @Test
    public void flowLayoutWrapsChildrenIntoRowsCountingTheirMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            // Once margins count, each child takes 100 + 10 + 10 = 120 pixels across and 40 + 5 +
            // 5 = 50 pixels down.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 40);
            lp.setMargins(10, 5, 10, 5);
            flow.addView(new View(activity), lp);
        }
        // The height is unspecified, so FlowLayout picks its own height from its rows.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // 120 + 120 fit in 300; the third goes to the second row
        assertEquals(10, flow.getChildAt(0).getLeft());
        // The second child's left edge is the first child's 120 pixels plus its own left margin of
        // 10, which gives 130.
        assertEquals(130, flow.getChildAt(1).getLeft());
        assertEquals(5, flow.getChildAt(1).getTop());
        assertEquals(10, flow.getChildAt(2).getLeft());
        // The second row starts at y 50, the first row's height, and the top margin adds 5 to give
        // 55; two rows of 50 make the measured height 100.
        assertEquals(55, flow.getChildAt(2).getTop());
        assertEquals(100, flow.getMeasuredHeight());
    }
}
