/*
 * Lists BannerVO entries as rows of reputation_item, each showing the banner title and loading its
 * image through the shared ImageLoader with the given options. A row is inflated once and then
 * reused, with both fields rewritten on every getView call.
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
import com.branevo.auntsay.entity.BannerVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 口碑页的个性榜单列表：每行一张榜单图和标题
 */
public class ReputationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by reference on each call, so the count follows the caller's list.
     */
    private List<BannerVO> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ReputationAdapter(Context context, List<BannerVO> list, ImageLoader imageLoader, DisplayImageOptions options) {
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

    public long getItemId(int position) {
        // The position doubles as the id, which is not stable across list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first use inflates; later calls get a recycled row back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reputation_item, parent, false);
        }
        BannerVO banner = list.get(position);
        ((TextView) convertView.findViewById(R.id.reputation_item_title)).setText(banner.getTitle());
        imageLoader.displayImage(banner.getImgUrl(), (ImageView) convertView.findViewById(R.id.reputation_item_img), options);
        return convertView;
    }
}
