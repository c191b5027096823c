/*
 * Callback an activity implements so an attached fragment can hand it a numbered request with
 * arguments.
 */
package com.branevo.auntsay.activity.frame.mcall;

/**
 * Activity和Fragment的通信，Fragment调用Activity(操作由Fragment完成)
 *
 */
public interface CallByFragmentListener {
	 void callByFragment(int what, Object... paramArgs); 
}
