/*
 * Binds trial-item summaries to rows showing the image, name, quantity, applicant count and
 * remaining time, and opens ApplyTrialActivity for the tapped item. Both constructors keep the
 * caller's list by reference and cache a LayoutInflater built from the context; they differ only
 * in where the image loader and its options come from. getView reuses recycled rows through a
 * ViewHolder stored in the view tag and rebinds the text, the image and the click handling on each
 * call.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.ApplyTrialActivity;
import com.branevo.auntsay.entity.TrialItemSummaryVO;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

public class TryoutAdapter extends BaseAdapter {
	private Context context;
	private List<TrialItemSummaryVO> trialItemSummaryVOList;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions displayImageoptions;
	private ImageLoader imageLoader;

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it keeps nothing
	 * between rows.
	 */
	private ViewHolder viewHolder = null;

	static final class ViewHolder {
		ImageView tryoutProductImg;
		TextView tryoutProductName;
		TextView tryoutProductNum;
		TextView tryoutPeopleNum;
		TextView productFinishTime;
	}

	public TryoutAdapter(Context context,
			List<TrialItemSummaryVO> trialItemSummaryVOList) {
		this.context = context;
		this.trialItemSummaryVOList = trialItemSummaryVOList;
		this.imageLoader = ImageLoader.getInstance();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Sets the given imageLoader and options; the other constructor takes the shared loader and
	 * its default options.
	 */
	public TryoutAdapter(Context context,
			List<TrialItemSummaryVO> trialItemSummaryVOList,
			ImageLoader imageLoader, DisplayImageOptions displayImageoptions) {
		this.context = context;
		this.trialItemSummaryVOList = trialItemSummaryVOList;
		this.imageLoader = imageLoader;
		this.displayImageoptions = displayImageoptions;

		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return trialItemSummaryVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.tryout_item, null);
			viewHolder.tryoutProductImg = (ImageView) convertView
					.findViewById(R.id.tryout_product_img);
			viewHolder.tryoutProductName = (TextView) convertView
					.findViewById(R.id.tryout_product_name);
			viewHolder.tryoutProductNum = (TextView) convertView
					.findViewById(R.id.product_num_tv);
			// The applicant-count and end-time views are cast to FontTextView, which must be a
			// TextView subtype since the TextView fields accept it.
			viewHolder.tryoutPeopleNum = (FontTextView) convertView
					.findViewById(R.id.people_num_tv);
			viewHolder.productFinishTime = (FontTextView) convertView
					.findViewById(R.id.finish_time_tv);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Every field is written on each bind, so a recycled row never shows text from the item it
		// held before.
		viewHolder.tryoutProductName.setText(trialItemSummaryVOList.get(
				position).getName());
		viewHolder.tryoutProductNum.setText("数量: "
				+ trialItemSummaryVOList.get(position).getQuantity());
		viewHolder.tryoutPeopleNum.setText("申请人数: "
				+ trialItemSummaryVOList.get(position).getApplicationCount());
		viewHolder.productFinishTime.setText("距离结束: "
				+ trialItemSummaryVOList.get(position).getSurplusTime());

		imageLoader.displayImage(trialItemSummaryVOList.get(position)
				.getImgUrl(), viewHolder.tryoutProductImg, displayImageoptions);
		// A new listener replaces any listener set on the recycled row. It captures the position
		// and reads the list only when tapped, so it uses whatever item sits at that index at
		// click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ApplyTrialActivity.class);
				trialItemSummaryVOList.get(position).getTrialItemId();
				Log.d("trialItemId====",
						trialItemSummaryVOList.get(position).getTrialItemId()
								+ "");
				// The target activity receives the item id under the key trialItemId and the
				// display name under trialItemName.
				intent.putExtra("trialItemId", trialItemSummaryVOList.get(
						position).getTrialItemId());
				intent.putExtra("trialItemName", trialItemSummaryVOList.get(
						position).getName());

				context.startActivity(intent);

			}
		});
		return convertView;
	}
}
