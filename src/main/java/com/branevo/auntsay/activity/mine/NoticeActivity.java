/*
 * Shows the notification centre. It lists at most one notice, the text passed in the launching
 * intent, in a vertical RecyclerView with divider lines. When there is no text, the list stays
 * empty and the empty-state view is made visible.
 */
package com.branevo.auntsay.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.NoticeAdapter;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.DividerItemDecoration;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息
 * 
 */
public class NoticeActivity extends BaseActivity{
	@ViewInject(R.id.notice_titlebar)
	private TitleBarView noticeTitlebar;
	@ViewInject(R.id.notice_recyclerView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.notice_error_view)
	private View errorView;
	@ViewInject(R.id.notice_empty_view)
	private View emptyView;
	@ViewInject(R.id.notice_loading_view)
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		
		// A push notice opens this screen with its text in the "message" extra.
		String message = getIntent().getStringExtra("message");
		// Holds at most one entry, the message from the extra, and is handed to the adapter below.
		List<String> notices = new ArrayList<String>();
		// When Validators.isEmpty reports the message empty, the list is left empty and the empty
		// view is shown; otherwise that view keeps the visibility set by the layout.
		if (Validators.isEmpty(message)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			notices.add(message);
		}
		
		noticeTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		noticeTitlebar.setTitleLeftIco(R.mipmap.button_back);
		noticeTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noticeTitlebar.setTitleText("通知中心");
		
		// The adapter gets the list as already built, so its contents are fixed before the
		// RecyclerView is configured.
		NoticeAdapter adapter = new NoticeAdapter(this, notices);
		mRecyclerView.setAdapter(adapter);
		 
		 // The list runs top to bottom and is not reversed.
		 RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		 mRecyclerView.setLayoutManager(layoutManager);
		// 添加分割线  
		mRecyclerView.addItemDecoration(new DividerItemDecoration(
				 this, LinearLayoutManager.VERTICAL));
	}
}
