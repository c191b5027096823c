/*
 * Shows a grid or list of tag names, each with an icon from one of two fixed icon arrays. The
 * first string of the list decides which array is used: "美白提亮" selects the 8 skin icons and "日常妆"
 * selects the 15 makeup icons, and each row then takes the icon at its own position. Any other
 * first string leaves the image untouched. Recycled rows keep their image and text views in a
 * ViewHolder tag.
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

public class FindMasterAdapter extends BaseAdapter {
    //美白
    private int[] skinImgs = new int[]{R.mipmap.icon_master_tags_1,R.mipmap.icon_master_tags_2,R.mipmap.icon_master_tags_3,R.mipmap.icon_master_tags_4,R.mipmap.icon_master_tags_5,R.mipmap.icon_master_tags_6,
            R.mipmap.icon_master_tags_7,R.mipmap.icon_master_tags_8};

    //美妆
    private int[] makeupImgs = new int[]{R.mipmap.icon_master_tags_9,R.mipmap.icon_master_tags_10,R.mipmap.icon_master_tags_11,R.mipmap.icon_master_tags_12,R.mipmap.icon_master_tags_13,R.mipmap.icon_master_tags_14,
            R.mipmap.icon_master_tags_15,R.mipmap.icon_master_tags_16,R.mipmap.icon_master_tags_17,R.mipmap.icon_master_tags_18,R.mipmap.icon_master_tags_19,R.mipmap.icon_master_tags_20,R.mipmap.icon_master_tags_21,
            R.mipmap.icon_master_tags_22,R.mipmap.icon_master_tags_23};

    private LayoutInflater layoutInflater;
    private Context context;
    private List<String> stringList;

    /**
     * The list is kept as given, and its first element decides the icon set for every row.
     */
    public FindMasterAdapter(Context context, List<String> stringList) {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but not attaching it lets the item layout's params apply
            // while the adapter view still adds the row itself.
            convertView = layoutInflater.inflate(R.layout.find_master_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.find_master_item_imageview);
            viewHolder.textView= (FontTextView) convertView.findViewById(R.id.find_master_item_tv);
            convertView.setTag(viewHolder);
        }else viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(stringList.get(position));
        // Icons are looked up by row position. The list may therefore hold at most 8 entries for
        // the skin set and 15 for the makeup set.
        if (stringList.get(0).equals("美白提亮")){
            viewHolder.imageView.setImageResource(skinImgs[position]);
        }else if (stringList.get(0).equals("日常妆")){
            viewHolder.imageView.setImageResource(makeupImgs[position]);
        }

        return convertView;
    }

    private final class ViewHolder{
        ImageView imageView;
        FontTextView textView;
    }

}
