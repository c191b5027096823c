/*
 * Horizontal scroll view that scrolls its row of items so a chosen item's right edge sits at the
 * middle of the view. resetScrollWidth adds up the measured widths of the items before the index,
 * adds the item's own width, and scrolls to that total minus half the view width.
 */
package com.branevo.auntsay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class AsHorizontalScrollView extends HorizontalScrollView {

	public AsHorizontalScrollView(Context context) {
		super(context);
	}

	public AsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi") public AsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 设置滚动条的选中ItemView
	 * @param index
	 */
	public void resetScrollWidth(int index){
		// The items are the children of the first child, which must be a ViewGroup; an index
		// outside its child count does nothing.
		ViewGroup firstView = (ViewGroup) getChildAt(0);
		if(index >= 0 && index < firstView.getChildCount()){
			int beforeItemWidth = 0;
			for (int i = 0; i < index; i++) {
				View cpi = firstView.getChildAt(i);
				cpi.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int itemWidth = cpi.getMeasuredWidth(); 
				beforeItemWidth += itemWidth;
			}
			View currentPositionItem = firstView.getChildAt(index);
			currentPositionItem.measure(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);//测量
			int currentPositionItemWidth = currentPositionItem.getMeasuredWidth(); 
			int currentPositionItemRight = beforeItemWidth + currentPositionItemWidth;
			// E.g. view width 1000, items 200 wide, index 3: right edge 800, not below 500, so it
			// scrolls to 300; an edge left of the middle scrolls to the start.
			if(currentPositionItemRight < getWidth()/2){
				smoothScrollTo(0, 0);
			}else{
				smoothScrollTo(currentPositionItemRight-getWidth()/2, 0);
			}
		}
	}
}
