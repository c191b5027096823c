/*
 * Binds a list of previously searched names to rows, one TextView per row, and reuses recycled row
 * views.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevo.auntsay.R;

import java.util.List;

/**
 * 搜索历史列表：每行一个搜索过的名称
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    /**
     * The list is used as given, so later changes to it appear once the owner calls
     * notifyDataSetChanged.
     */
    public HistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row position is used as its id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_item_tv)).setText(list.get(position));
        return convertView;
    }
}
