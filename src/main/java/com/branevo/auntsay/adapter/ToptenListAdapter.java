/*
 * Binds a list of RankVO entries to ranking rows. Each row shows a rank badge, the product image,
 * name, a half-step star rating, the price and the comment count. The caller supplies the list,
 * the ImageLoader and its display options. The adapter keeps the list by reference, so the
 * caller's changes and clear() act on the same data. getView reuses recycled rows through a
 * ViewHolder stored in the view tag and rebinds every field on each call.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.util.Log;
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
import com.branevo.auntsay.entity.RankVO;
import com.branevo.auntsay.utils.Utils;

import java.util.List;

public class ToptenListAdapter extends BaseAdapter{
	private Context context;
	private List<RankVO> itemList;
	/**
	 * Holds the holder of the row currently being bound. getView overwrites it on each call, so it
	 * carries no state from one row to the next.
	 */
	private ViewHolder holder=null;
	private DisplayImageOptions displayImageoptions;
	private ImageLoader imageLoader;
	private int positioned;
	
	private static final String TAG="ToptenListAdapter";

	class ViewHolder{
		public ImageView numImg;
		public ImageView productImg;
		public TextView productName;
		public RatingBar ratingBar;
		public TextView productPrice;
		public TextView productComment;
	}
	
	public ToptenListAdapter(Context context,List<RankVO> itemList,
			ImageLoader imageLoader,DisplayImageOptions displayImageoptions){
		this.context=context;
		this.itemList=itemList;
		this.imageLoader=imageLoader;
		this.displayImageoptions=displayImageoptions;
	}
	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so a given item's id shifts whenever items before it
		// are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
  	    Log.i(TAG, "getView()里获取到的       "+itemList.get(positioned).getItemId());
		// A fresh row is inflated and its child views are looked up once. The holder goes into the
		// tag so that later recycles of this row skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topten_item, null);
			holder = new ViewHolder();
			holder.numImg=(ImageView)convertView.findViewById(R.id.num_img);
			holder.productImg=(ImageView)convertView.findViewById(R.id.topten_product_img);
			holder.productName=(TextView)convertView.findViewById(R.id.topten_product_name);
			holder.ratingBar=(RatingBar)convertView.findViewById(R.id.topten_ratingbar);
			holder.productPrice=(TextView)convertView.findViewById(R.id.topten_product_price);
			holder.productComment=(TextView)convertView.findViewById(R.id.topten_product_comment);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		// The step is set before the rating so the value snaps to half stars; with a step of 0.5,
		// an average of 3.7 is shown as 3.5 and 3.8 as 4.
		holder.ratingBar.setStepSize(0.5f);
		holder.ratingBar.setRating(itemList.get(position).getAverageStar());
		holder.productName.setText(itemList.get(position).getItemName());
		// Zero and positive prices are formatted by Utils.getPrice, while a negative price shows a
		// fixed no-quote text instead.
		if(itemList.get(position).getItemPrice()>=0){
			holder.productPrice.setText(Utils.getPrice(itemList.get(position).getItemPrice()));
		}else{
			holder.productPrice.setText("暂无报价");
		}
		holder.productComment.setText(itemList.get(position).getCommentQuantity()+"评论");
		imageLoader.displayImage(itemList.get(position).getItemImgUrl(), holder.productImg, displayImageoptions);
		
		// rank badge for the first ten positions; later rows show none
	 	switch (position) {
		case 0:
			holder.numImg.setImageResource(R.mipmap.icon_ranking_list_top1);
			break;
		case 1:
			holder.numImg.setImageResource(R.mipmap.icon_ranking_list_top2);
			break;
		case 2:
			holder.numImg.setImageResource(R.mipmap.icon_ranking_list_top3);
			break;
		case 3:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top4);
			break;
		case 4:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top5);
			break;
		case 5:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top6);
			break;
		case 6:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top7);
			break;
		case 7:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top8);
			break;
		case 8:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top9);
			break;
		case 9:
			holder.numImg.setImageResource(R.mipmap.icon_rankinglist_top10);
			break;

		default:
			// The drawable is cleared because a recycled row may still carry a badge from one of
			// the first ten positions.
			holder.numImg.setImageDrawable(null);
			break;
		} 
		
		return convertView;
	}
	/**
	 * Empties the same list the caller passed in, then notifies the list view so it redraws with a
	 * count of zero.
	 */
	public void clear(){
		itemList.clear();
		notifyDataSetChanged();
	}
	
}
