/*
 * Callback a fragment implements so its hosting activity can hand it a numbered request with
 * arguments.
 */
package com.branevo.auntsay.activity.frame.mcall;

/**
 * Activity和Fragment的通信，Activity调用Fragment(操作由Activity完成)
 *
 */
public interface CallByActivityListener {
    void callByActivity(int what, Object... paramArgs);
}
