/*
 * Lists the options of one skin-test question, one text row per option. Each time a row is bound,
 * its colour is decided from type, the question index position and the answer stored for that
 * index in Constants.answerList.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.common.Constants;

import java.util.List;

/**
 * 肤质测试一道题的选项。type 为 1（回到上一题）时，已选过的选项（Constants.answerList 里这道题的答案）标红；
 * type 为 2（新的一题）时都用普通颜色。
 */
public class ChooseOptionAdapter extends BaseAdapter {
    private Context context;
    private List<String> options;
    /**
     * Index of the question, used to look up its answer in Constants.answerList.
     */
    private int position;
    private int type;

    public ChooseOptionAdapter(Context context, List<String> options, int position, int type) {
        this.context = context;
        this.options = options;
        this.position = position;
        this.type = type;
    }

    public int getCount() {
        return options.size();
    }

    public Object getItem(int index) {
        return options.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_option_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.choose_option_tv);
        tv.setText(options.get(index));
        // The size check covers questions not yet answered. Example: with answerList [2, 0], type
        // 1 and position 1, only row 0 turns red; with position 2, no row does.
        boolean chosen = type == 1 && position < Constants.answerList.size()
                && Constants.answerList.get(position) == index;
        // The colour is set on every bind because rows are recycled, and a reused view would
        // otherwise keep the red from an earlier row.
        tv.setTextColor(context.getResources().getColor(chosen ? R.color.red : R.color.black));
        return convertView;
    }
}
