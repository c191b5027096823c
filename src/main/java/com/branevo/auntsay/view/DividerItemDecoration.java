/*
 * Draws a line one density-pixel thick in light grey after each RecyclerView item. getItemOffsets
 * reserves that space, and onDraw paints into it; any orientation other than vertical is handled
 * as horizontal.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分隔线：orientation 为 LinearLayoutManager.VERTICAL（竖直列表）时画在每项下方，
 * HORIZONTAL（横向）时画在每项右侧
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private final int orientation;
	private final int size;
	private final Paint paint = new Paint();

	public DividerItemDecoration(Context context, int orientation) {
		this.orientation = orientation;
		// The thickness is the display density truncated, with a minimum of 1 px, so density 2.75
		// gives 2 px.
		this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#DDDDDD"));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only attached children are walked, so lines are drawn just for the laid-out items, at
		// each child's bottom or right edge.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.VERTICAL) {
				c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
						child.getBottom() + size, paint);
			} else {
				c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
						parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
