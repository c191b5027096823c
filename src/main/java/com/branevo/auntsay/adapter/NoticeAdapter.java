/*
 * Shows notice strings in a RecyclerView. One view holder per row finds its type, time and content
 * text views, and binding puts the notice string at that position into the content view.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevo.auntsay.R;

import java.util.List;

/**
 * 作用: 消息中心
 */
public class NoticeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> notices;

    /**
     * The notice list is kept by reference and read directly on each count and bind.
     */
    public NoticeAdapter (Context context, List<String> notices){
        this.mContext = context;
        this.notices = notices;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new notice_item row is inflated only when RecyclerView needs a holder; binding then
        // refills it.
        View view = mInflater.inflate(R.layout.notice_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns NoticeViewHolder.
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder)holder;
        // Only the content view receives text; type and time keep what the layout provides.
        noticeViewHolder.noticeContentTv.setText(notices.get(position));

    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView noticeTypeTv;
        public TextView noticeTimeTv;
        public TextView noticeContentTv;

        /**
         * The three child lookups run once per holder, so binding does no findViewById calls.
         */
        public NoticeViewHolder(View itemView) {
            super(itemView);
            noticeTypeTv = (TextView) itemView.findViewById(R.id.notice_type_tv);
            noticeTimeTv = (TextView) itemView.findViewById(R.id.notice_time_tv);
            noticeContentTv = (TextView) itemView.findViewById(R.id.notice_content_tv);
        }
    }
}
