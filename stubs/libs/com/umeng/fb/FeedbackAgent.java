// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: hands out the app's one conversation.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

import java.util.Map;
import java.util.WeakHashMap;

public class FeedbackAgent {

	/** 每个应用一个会话 */
	private static final Map<Context, Conversation> CONVERSATIONS = new WeakHashMap<Context, Conversation>();

	private final Context app;

	public FeedbackAgent(Context context) {
		app = context.getApplicationContext();
	}

	public Conversation getDefaultConversation() {
		synchronized (CONVERSATIONS) {
			Conversation conversation = CONVERSATIONS.get(app);
			if (conversation == null) {
				conversation = new Conversation();
				CONVERSATIONS.put(app, conversation);
			}
			return conversation;
		}
	}
}
