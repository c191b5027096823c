/*
 * Runs a feedback chat with the app's developers through the Umeng feedback SDK. onCreate enables
 * push and loads the default conversation into a ReplyAdapter, with the user's head image when
 * logged in. It then starts a loop that syncs the conversation every second to pull in developer
 * replies. The send button adds the typed text as a user reply and refreshes the list, and
 * onDestroy clears the handler to stop the loop.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.ReplyAdapter;
import com.branevo.auntsay.view.TitleBarView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;

import java.util.List;

public class CustomActivity extends BaseActivity {

	@ViewInject(R.id.custom_titlebar)
	private TitleBarView customTitlebar;
	@ViewInject(R.id.fb_reply_list)
	private ListView mListView;
	@ViewInject(R.id.fb_send_content)
	private EditText inputEdit;
	@ViewInject(R.id.fb_send_btn)
	private TextView sendBtn;
	
	private ReplyAdapter adapter;
	private FeedbackAgent mAgent;
	/**
	 * Default conversation of mAgent; the adapter, the send button and the sync loop all work on
	 * this one object, so it must be set before sync() runs.
	 */
	private Conversation mComversation;
	private Handler mHandler = new Handler();
	/**
	 * Stays empty when no user is logged in or no user record exists, and in that case the adapter
	 * gets the empty string.
	 */
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		ViewUtils.inject(this);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();

		initView();

		mAgent = new FeedbackAgent(this);
		mComversation = mAgent.getDefaultConversation();
		
        if(isLogin() && getUserVO() != null) {
        	imageUrl = getUserVO().getHeadImgUrl();
        }
		adapter = new ReplyAdapter(this, imageUrl, imageLoader, displayImageoptions);
		mListView.setAdapter(adapter);
		adapter.setDatas(mComversation);
		// 每隔1秒通过sync方法与友盟服务器同步，获取开发者回复
		sync();
	}

	private void initView() {
		customTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		customTitlebar.setTitleLeftIco(R.mipmap.button_back);
		customTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customTitlebar.setTitleText("吐槽大姨妈");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read before the field is cleared; blank input adds nothing but still
				// hides the keyboard.
				String content = inputEdit.getText().toString();
				inputEdit.getEditableText().clear();
				if(!TextUtils.isEmpty(content)) {
					mComversation.addUserReply(content);
					adapter.setDatas(mComversation);
					// Scrolls to the last row so the new reply is visible.
					mListView.setSelection(adapter.getCount() - 1);
				}
				closeKeyBoard();
			}
		});
	}
	
	private void sync() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mComversation.sync(new SyncListener() {
					@Override
					public void onReceiveDevReply(List<Reply> replies) {
						// A sync with no new developer replies leaves the list and its scroll
						// position untouched.
						if(replies == null || replies.size() < 1) {
							return;
						}
						adapter.notifyDataSetChanged();
						mListView.setSelection(adapter.getCount() - 1);
					}

					@Override
					public void onSendUserReply(List<Reply> replies) {
					}
				});
				// The runnable posts itself again every 1000 ms, so syncing keeps going until
				// onDestroy removes it, and each run starts a new sync.
				mHandler.postDelayed(this, 1000);
			}
		});
	}
	
	//关闭键盘事件
	public void closeKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback, which ends the repeating sync runnable.
		mHandler.removeCallbacksAndMessages(null);
	}
	
}
