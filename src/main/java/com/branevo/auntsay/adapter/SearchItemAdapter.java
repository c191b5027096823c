/*
 * Binds search result items into rows that show an image, name, star rating, price and comment
 * count. Row views are cached in a ViewHolder tag and reused. The list is kept by reference, so
 * clear empties the caller's list too and then redraws.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.utils.Utils;

import java.util.List;

/**
 * 搜索界面商品列表
 */
public class SearchItemAdapter extends BaseAdapter {
    // 用于打印调试信息的TAG
    private static final String TAG = "SearchItemAdapter";
    private Context context;
    // 一页显示的数据每次返回的数据
    private List<ItemVO> itemList;
    // 显示图片加载相关
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageoptions;

    /**
     * One field serves every bind; getView reassigns it from a fresh inflate or from the recycled
     * view's tag before each use.
     */
    private ViewHolder holder = null;

    public SearchItemAdapter(Context context, List<ItemVO> itemList, ImageLoader imageLoader, DisplayImageOptions displayImageoptions) {
        this.context = context;
        this.itemList = itemList;
        this.imageLoader = imageLoader;
        this.displayImageoptions = displayImageoptions;
    }

    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever the list is cleared or reloaded.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_item, null);
            holder = new ViewHolder();
            holder.productImg = (ImageView) convertView.findViewById(R.id.search_item_imageview);
            holder.productName = (TextView) convertView.findViewById(R.id.search_item_product_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.search_item_ratingbar);
            holder.productPrice = (TextView) convertView.findViewById(R.id.search_item_product_price);
            holder.productComment = (TextView) convertView.findViewById(R.id.search_item_product_comment);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The average star value goes straight into the rating bar, and the comment count is
        // followed by 评论.
        holder.ratingBar.setRating(itemList.get(position).getAverageStar());
        holder.productName.setText(itemList.get(position).getItemName());
        holder.productPrice.setText(Utils.getPrice(itemList.get(position).getItemPrice()));
        holder.productComment.setText(itemList.get(position).getCommentQuantity() + "评论");
        // 显示图片
        imageLoader.displayImage(itemList.get(position).getItemImgUrl(), holder.productImg, displayImageoptions);

        return convertView;
    }

    /**
     * 清除adapter中所有数据
     */
    public void clear() {
        // The list is the same object the constructor received, so this empties it for the caller
        // as well; notifyDataSetChanged then redraws with zero rows.
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the five child views, looked up once per inflated row.
     */
    class ViewHolder {
        public ImageView productImg;
        public TextView productName;
        public RatingBar ratingBar;
        public TextView productPrice;
        public TextView productComment;
    }
}
