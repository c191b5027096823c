/*
 * Feeds a horizontal strip of ItemVO entries, showing each item's image through the shared
 * ImageLoader and its name. Row views are reused via a tag-held ViewHolder.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.utils.Validators;

import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemVO> itemVOList;
    private DisplayImageOptions displayImageoptions;
    private ImageLoader imageLoader;

    /**
     * The list, loader and options are stored as given; the list is used by reference for every
     * count and lookup.
     */
    public HorizontalScrollViewAdapter(Context context, List<ItemVO> itemVOList, ImageLoader imageLoader, DisplayImageOptions displayImageOptions)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.itemVOList = itemVOList;
        this.displayImageoptions = displayImageOptions;
        this.imageLoader = imageLoader;

    }

    @Override
    public int getCount()
    {
        return itemVOList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return itemVOList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates horizontal_item once per new view and caches its image and text views in the tag;
     * recycled views reuse them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_item, parent, false);
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.sameskin_fav_img);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.sameskin_fav_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This check guards the lookup by position. getCount already returns the list's size, so
        // positions come from this same list.
        if (!Validators.isEmpty(itemVOList)){
            // The image load is requested with the adapter's DisplayImageOptions; the loader
            // assigns the bitmap to the view when ready.
            imageLoader.displayImage(itemVOList.get(position).getItemImgUrl(), viewHolder.mImg, displayImageoptions);
            viewHolder.mText.setText(itemVOList.get(position).getItemName());
        }
        return convertView;
    }

    private class ViewHolder
    {
        ImageView mImg;
        TextView mText;
    }
}
