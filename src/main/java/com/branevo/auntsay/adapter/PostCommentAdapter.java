/*
 * Binds post comments to rows of post_comment_item. Each row shows the commenter's head image
 * (loaded through the shared ImageLoader with the given options), the nickname, the comment text
 * and the creation date formatted by DateUtils.date2StringByDay. A row is inflated once and then
 * reused, and getView rewrites every field on each call.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.PostCommentVO;
import com.branevo.auntsay.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子评论列表：评论人头像、昵称、内容和日期
 */
public class PostCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the rows read the caller's own list.
     */
    private List<PostCommentVO> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PostCommentAdapter(Context context, List<PostCommentVO> list, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds an earlier comment's values, which the four setters below
        // overwrite.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post_comment_item, parent, false);
        }
        PostCommentVO comment = list.get(position);
        imageLoader.displayImage(comment.getUser().getHeadImgUrl(),
                (ImageView) convertView.findViewById(R.id.post_comment_head), options);
        ((TextView) convertView.findViewById(R.id.post_comment_name)).setText(comment.getUser().getNickname());
        ((TextView) convertView.findViewById(R.id.post_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.post_comment_time)).setText(DateUtils.date2StringByDay(comment.getCreationTime()));
        return convertView;
    }
}
