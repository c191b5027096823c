// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: the result of Conversation.sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	void onReceiveDevReply(List<Reply> replies);

	void onSendUserReply(List<Reply> replies);
}
