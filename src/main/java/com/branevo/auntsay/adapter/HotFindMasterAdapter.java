/*
 * Provides a fixed grid of eight topic tiles, each a label paired with an icon resource. The
 * labels are copied into a list at construction; icons are looked up by the same position when a
 * row is bound.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

//热门主题
public class HotFindMasterAdapter extends BaseAdapter {

    private List<String> stringList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Labels and icons are parallel arrays. The label at index n goes with the icon at index n, so
     * both must keep the same length and order.
     */
    private String[] strings = {"美白提亮", "祛痘去黑头", "抗老抗皱", "敏感肌修复", "派对妆", "日韩妆", "面试工作OL", "查看更多"};
    /**
     * Example: position 2 shows "抗老抗皱" with icon_homefindmaster_3.
     */
    private int[] imgs = {R.mipmap.icon_homefindmaster_1, R.mipmap.icon_homefindmaster_2, R.mipmap.icon_homefindmaster_3, R.mipmap.icon_homefindmaster_4,
            R.mipmap.icon_homefindmaster_5, R.mipmap.icon_homefindmaster_6, R.mipmap.icon_homefindmaster_7, R.mipmap.icon_homefindmaster_8};
    private Context context;

    public HotFindMasterAdapter(Context context){
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // Copies each label once; getCount and getItem then work from stringList, while imgs is
        // still indexed directly.
        for (int i = 0; i < strings.length; i ++){
            stringList.add(strings[i]);
        }
    }
    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int i) {
        return stringList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView= layoutInflater.inflate(R.layout.hot_find_master_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.hot_find_master_item_imageview);
            viewHolder.textView =(FontTextView) convertView.findViewById(R.id.hot_find_master_item_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(stringList.get(position));
        // If stringList grew beyond imgs, this index would throw ArrayIndexOutOfBoundsException.
        viewHolder.imageView.setImageResource(imgs[position]);
        return convertView;
    }

    private final class  ViewHolder{
        ImageView imageView;
        FontTextView textView;
    }
}
