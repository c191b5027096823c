/*
 * Shows a feedback conversation as chat rows built from reply_item. setDatas swaps in the
 * conversation's reply list and refreshes the view; until then the list is empty and no rows show.
 * A reply of the user type is aligned right and shows the user's head image, and any other reply
 * is aligned left and shows the support head instead.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈的对话列表：用户的话靠右、带用户头像，客服的回复靠左
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The head image shown beside every user reply; the support side keeps the image from the
     * layout.
     */
    private String headImgUrl;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<Reply> replies = new ArrayList<>();

    public ReplyAdapter(Context context, String headImgUrl, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.headImgUrl = headImgUrl;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /** 显示这段对话的全部消息 */
    public void setDatas(Conversation conversation) {
        // The old list is dropped, not merged with the new one.
        replies = conversation.getReplyList();
        notifyDataSetChanged();
    }

    public int getCount() {
        return replies.size();
    }

    public Object getItem(int position) {
        return replies.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_item, parent, false);
        }
        Reply reply = replies.get(position);
        // Any reply whose type is not the user type counts as the other side.
        boolean isUser = Reply.TYPE_USER_REPLY.equals(reply.type);
        ((TextView) convertView.findViewById(R.id.reply_time)).setText(DateUtils.date2String(new Date(reply.created_at)));
        ((TextView) convertView.findViewById(R.id.reply_content)).setText(reply.content);
        ((LinearLayout) convertView.findViewById(R.id.reply_row)).setGravity(isUser ? Gravity.RIGHT : Gravity.LEFT);
        // Both head views get their visibility set on every call, because a recycled row may come
        // from the other side of the conversation.
        ImageView userHead = (ImageView) convertView.findViewById(R.id.reply_user_head);
        userHead.setVisibility(isUser ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.reply_dev_head).setVisibility(isUser ? View.GONE : View.VISIBLE);
        // Only user rows load an image; the support head keeps its layout image.
        if (isUser) {
            imageLoader.displayImage(headImgUrl, userHead, options);
        }
        return convertView;
    }
}
