/*
 * Declares a click hook that receives the clicked view and its position.
 */
package com.branevo.auntsay.listener;

import android.view.View;

public interface ItemClickListener {
  public void onItemClick(View view, int postion);
}
