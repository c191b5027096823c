/*
 * Shows a grid of category names, each with an icon from one of four fixed drawable tables. The
 * list's first string decides which table is used, and each cell takes the icon at its own
 * position in that table. Cells are recycled through a ViewHolder kept in the view's tag.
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

import java.util.List;

/**
 * 搜索界面  各个分类
 */
public class SearchGridViewAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private List<String> stringList;
    private Context context;
    /**
     * Used when the first name is "清洁"; it has 13 icons, so such a list may hold at most 13 names.
     */
    private int[] skinImgs = { R.mipmap.icon_smallcategory_0, R.mipmap.icon_smallcategory_1, R.mipmap.icon_smallcategory_2, R.mipmap.icon_smallcategory_3, R.mipmap.icon_smallcategory_4,
            R.mipmap.icon_smallcategory_5, R.mipmap.icon_smallcategory_6, R.mipmap.icon_smallcategory_7,
            R.mipmap.icon_smallcategory_8, R.mipmap.icon_smallcategory_9, R.mipmap.icon_smallcategory_10,
            R.mipmap.icon_smallcategory_11, R.mipmap.icon_smallcategory_12 };// 肤质

    /**
     * Used when the first name is "粉底"; it has 16 icons.
     */
    private int[] makeupImgs = { R.mipmap.icon_smallcategory_13, R.mipmap.icon_smallcategory_14, R.mipmap.icon_smallcategory_15, R.mipmap.icon_smallcategory_16, R.mipmap.icon_smallcategory_17,
            R.mipmap.icon_smallcategory_18, R.mipmap.icon_smallcategory_19, R.mipmap.icon_smallcategory_20,
            R.mipmap.icon_smallcategory_21, R.mipmap.icon_smallcategory_22, R.mipmap.icon_smallcategory_23,
            R.mipmap.icon_smallcategory_24, R.mipmap.icon_smallcategory_25, R.mipmap.icon_smallcategory_26, R.mipmap.icon_smallcategory_27, R.mipmap.icon_smallcategory_28};// 粉底

    /**
     * Used when the first name is "身体乳/霜"; it has 9 icons.
     */
    private int[] bodyImgs = { R.mipmap.icon_smallcategory_29, R.mipmap.icon_smallcategory_30, R.mipmap.icon_smallcategory_31, R.mipmap.icon_smallcategory_32,
            R.mipmap.icon_smallcategory_33, R.mipmap.icon_smallcategory_34, R.mipmap.icon_smallcategory_35,
            R.mipmap.icon_smallcategory_36, R.mipmap.icon_smallcategory_37 };// 身体乳/霜

    /**
     * Used when the first name is "女士香水"; it has 4 icons.
     */
    private int[] perfumeImgs = { R.mipmap.icon_smallcategory_38,
            R.mipmap.icon_smallcategory_39, R.mipmap.icon_smallcategory_40, R.mipmap.icon_smallcategory_41 };// 女士香水

    public SearchGridViewAdapter(Context context, List<String> stringList){
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.stringList = stringList;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(view == null){
            view = layoutInflater.inflate(R.layout.search_gridview, viewGroup, false);
            holder =  new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.search_gridview_imageview);
            holder.textView = (FontTextView) view.findViewById(R.id.search_gridview_fonttextview);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(stringList.get(i));
        // Position 0 picks the table for every cell, so all names in one list share a table, and i
        // must stay below that table's length or the array read throws. getView is only called for
        // positions below getCount, so an empty list never reaches get(0). If the first name
        // matches none of the four, no icon is set.
        if(stringList.get(0).equals("清洁")){
            holder.imageView.setImageResource(skinImgs[i]);
        }else if(stringList.get(0).equals("粉底")){
            holder.imageView.setImageResource(makeupImgs[i]);
        }else if(stringList.get(0).equals("身体乳/霜")){
            holder.imageView.setImageResource(bodyImgs[i]);
        }else if(stringList.get(0).equals("女士香水")){
            holder.imageView.setImageResource(perfumeImgs[i]);
        }
        return view;
    }

    private final class ViewHolder{
        ImageView imageView;
        FontTextView textView;
    }
}
