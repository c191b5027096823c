/*
 * Base activity that finds a fragment by its tag in the support fragment manager and passes it a
 * request code and arguments. Requests coming back from fragments are ignored unless a subclass
 * overrides the handler.
 */
package com.branevo.auntsay.activity.frame.mcall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * 通过tag查找Fragment并调用它
 *
 */
public class CallFragmentActivity extends FragmentActivity implements CallByFragmentListener{

	@Override
	public void callByFragment(int what, Object... paramArgs) {

	}
	protected void callFragment(String tag, int what, Object... paramArgs) {
        getSupportFragmentManager().getFragments();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
 
        // An unknown tag is only logged, so the request is dropped without any error.
        if (fragment == null) {
            Log.d("-----------------", "没有这个Fragment");
        } else {
            // A fragment found under the tag must implement CallByActivityListener, or this cast
            // throws.
            CallByActivityListener callByActivityListener = (CallByActivityListener) fragment;
            callByActivityListener.callByActivity(what, paramArgs);
        }
	}
}
