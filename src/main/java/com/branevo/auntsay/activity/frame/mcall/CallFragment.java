/*
 * Base fragment that sends requests up to its activity and accepts requests from it, ignoring them
 * unless a subclass overrides the handler.
 */
package com.branevo.auntsay.activity.frame.mcall;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 获取Activity的引用
 *
 */
public class CallFragment extends Fragment implements CallByActivityListener{
	private CallByFragmentListener callByFragmentListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement CallByFragmentListener, or this cast throws
		// ClassCastException when the fragment attaches.
		callByFragmentListener = (CallByFragmentListener)activity;
	}
	/**
	 * Valid only after onAttach has stored the listener; before that the field is still null.
	 */
	protected void callActivity(int what, Object... paramArgs) {
		callByFragmentListener.callByFragment(what, paramArgs);
	}

	@Override
	public void callByActivity(int what, Object... paramArgs) {
		
	}

}
