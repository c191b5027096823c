/*
 * Supplies the rows of a wheel of text items, building each row in code as a centred black
 * TextView instead of inflating a layout. The text is refreshed on every call, but the size is set
 * only once, when the row is created.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 肤质滚轮（SkinDialog 的 WheelView）的数据：每项一行文字，当前项用大字号。
 * getTestViews 返回已给出的行视图，SkinDialog 滚动结束后按文字改它们的字号。
 */
public class SkinTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Fixed at construction; scrolling the wheel does not change it here.
     */
    private int currentItem;
    private int maxsize;
    private int minsize;
    /**
     * Grows by one for each newly created row and is never trimmed; recycled rows are not added
     * again.
     */
    private ArrayList<View> testViews = new ArrayList<>();

    public SkinTypeAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Same text as getItem, typed as CharSequence.
     */
    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps whatever text size it had; only the text is replaced below.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 新行按是否当前项定字号，之后由 SkinDialog.setTextviewSize 调整
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(position == currentItem ? maxsize : minsize);
            testViews.add(tv);
        }
        tv.setText(list.get(position));
        return tv;
    }
}
