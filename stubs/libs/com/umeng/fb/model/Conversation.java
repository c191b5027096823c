// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: the feedback conversation. The feedback
// service can't be had, so the conversation keeps the user's replies and no developer reply ever comes back.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();
	/** 已发送的回复数, 之后的都还没发送 */
	private int sent;

	public void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis()));
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	/**
	 * 报告还没发送的用户回复并记为已发送; 开发者回复总是空的
	 */
	public void sync(SyncListener listener) {
		List<Reply> sending = new ArrayList<Reply>(replies.subList(sent, replies.size()));
		sent = replies.size();
		listener.onReceiveDevReply(new ArrayList<Reply>());
		listener.onSendUserReply(sending);
	}
}
