// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: one message of a conversation.
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	public String content;
	/** TYPE_USER_REPLY 或 TYPE_DEV_REPLY */
	public String type;
	/** 毫秒时间 */
	public long created_at;

	Reply(String content, String type, long created_at) {
		this.content = content;
		this.type = type;
		this.created_at = created_at;
	}
}
