/*
 * Callbacks that WheelView sends at the start and the end of each touch-driven scroll.
 */
package com.branevo.auntsay.widget;

/**
 * 滚轮拖动的监听：手指开始拖动时 onScrollingStarted，松手（当前项已定）时 onScrollingFinished。
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
