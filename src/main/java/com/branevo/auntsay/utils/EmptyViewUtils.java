/*
 * Builds three status views (loading, empty and error), each inflated from its own layout, sized
 * to fill its parent, centering its content and hidden at first. Each call inflates a new view, so
 * the caller adds it to a hierarchy and changes its visibility itself.
 */
package com.branevo.auntsay.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branevo.auntsay.R;

public class EmptyViewUtils {

    public static View createLoadingView(Context context) {
        // Inflating with a null root gives the view no layout params from a parent, so they are
        // set explicitly next; the cast needs the layout's root element to be a RelativeLayout.
        RelativeLayout rlEmptyLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        rlEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rlEmptyLayout.setGravity(Gravity.CENTER);
        // Starts as GONE, so the view takes no space until the caller shows it.
        rlEmptyLayout.setVisibility(View.GONE);
        return rlEmptyLayout;
    }

    public static View createFailView(Context context) {
        RelativeLayout rlEmptyLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        rlEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rlEmptyLayout.setGravity(Gravity.CENTER);
        rlEmptyLayout.setVisibility(View.GONE);
        return rlEmptyLayout;
    }

    public static View createErrorView(Context context) {
        RelativeLayout rlEmptyLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_error, null);
        rlEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rlEmptyLayout.setGravity(Gravity.CENTER);
        rlEmptyLayout.setVisibility(View.GONE);
        return rlEmptyLayout;
    }

}
