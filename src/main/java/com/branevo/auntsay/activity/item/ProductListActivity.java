/*
 * Activity whose onCreate only inflates the activity_write_comment layout, with no views bound and
 * no data loaded.
 */
package com.branevo.auntsay.activity.item;

import android.os.Bundle;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;

public class ProductListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
	}
}
