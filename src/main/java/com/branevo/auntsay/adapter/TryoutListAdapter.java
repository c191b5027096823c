/*
 * Binds the user's trial applications to rows showing the image, item name, a status-dependent
 * message and a status label, and routes a tap to one of three detail activities according to the
 * status. The status is read once per bind and captured, together with the application id, by the
 * click listener, which passes both to gotoActivity as intent extras. Rows are recycled through a
 * ViewHolder kept in the view tag.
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
import com.branevo.auntsay.activity.item.FinishApplyInfoActivity;
import com.branevo.auntsay.activity.item.HasApplyInfoActivity;
import com.branevo.auntsay.activity.item.HaveTryInfoActivity;
import com.branevo.auntsay.entity.TrialApplicationVO;
import com.branevo.auntsay.enums.ApplyStatus;

import java.util.List;

public class TryoutListAdapter extends BaseAdapter {
	private Context context;
	private List<TrialApplicationVO> trialApplicationVOList;

	/**
	 * 图片加载类
	 */
	private DisplayImageOptions displayImageoptions;
	private ImageLoader imageLoader;

	private LayoutInflater layoutInflater;
	/**
	 * Overwritten on each getView call with the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	static final class ViewHolder {
		ImageView applyImg;
		TextView tryoutItemName;
		TextView applyFinishTime;
		TextView trialStatustv;
	}
	
	
	
	public TryoutListAdapter(Context context,
			List<TrialApplicationVO> trialApplicationVOList,ImageLoader imageLoader,DisplayImageOptions displayImageoptions) {
		this.context = context;
		this.trialApplicationVOList = trialApplicationVOList;
		this.imageLoader=imageLoader;
		this.displayImageoptions=displayImageoptions;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return trialApplicationVOList.size();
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
			convertView = layoutInflater.inflate(R.layout.mine_tryout_item,
					null);
			viewHolder.applyImg = (ImageView) convertView
					.findViewById(R.id.apply_img);
			viewHolder.tryoutItemName = (TextView) convertView
					.findViewById(R.id.tryout_item_name);
			viewHolder.applyFinishTime = (TextView) convertView
					.findViewById(R.id.apply_finish_time);
			viewHolder.trialStatustv = (TextView) convertView.findViewById(R.id.trial_status_tv);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		Log.d("trialApplicationVOList",trialApplicationVOList.size()+"");
		Log.d("position",trialApplicationVOList.get(position).toString());
		Log.d("name===",trialApplicationVOList.get(position).getTrialItemName());
		viewHolder.tryoutItemName.setText(trialApplicationVOList.get(position).getTrialItemName());
		
		// Read once and kept final so that the message text below and the click listener use the
		// same value for this bind.
		final int  status =trialApplicationVOList.get(position).getStatus();
		
		// Only the CREATED status adds data from the item, the remaining time; each other matched
		// status sets a fixed message. A status that matches none of them leaves whatever text the
		// recycled row last showed.
		if(ApplyStatus.CREATED.getType()==status){
			viewHolder.applyFinishTime.setText("距申请结束还有"+trialApplicationVOList.get(position).getSurplusTime());
		}else if(ApplyStatus.APPLY_SUCCESS.getType()==status){
			viewHolder.applyFinishTime.setText("您还为评论,快去评论吧");
		}else if(ApplyStatus.CANCEL.getType()==status){
			viewHolder.applyFinishTime.setText("您已取消申请本次试用");
		}else if(ApplyStatus.END.getType()==status){
			viewHolder.applyFinishTime.setText("您已成功试用了该产品");
		}else if(ApplyStatus.FAILED.getType()==status){
			viewHolder.applyFinishTime.setText("抱歉,你未申请成功本次试用");
		}
		
		// The label is the toString of what ApplyStatus.valueOf returns for the int status.
		viewHolder.trialStatustv.setText(ApplyStatus.valueOf(trialApplicationVOList.get(position).getStatus()).toString());
		
		final long trialApplicationId = trialApplicationVOList.get(position).getTrialApplicationId();
		imageLoader.displayImage(trialApplicationVOList.get(position).getImgUrl(), viewHolder.applyImg, displayImageoptions);
		  
		// The listener is replaced on every bind so that a recycled row routes by its new item's
		// status.
		convertView.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 
				// CANCEL and FAILED open FinishApplyInfoActivity, END and APPLY_SUCCESS open
				// HaveTryInfoActivity, and CREATED opens HasApplyInfoActivity; any other status
				// makes the tap do nothing.
				if (ApplyStatus.CANCEL.getType()==status
						|| ApplyStatus.FAILED.getType()==status) {
					gotoActivity(FinishApplyInfoActivity.class , trialApplicationId , status);
				}else if (ApplyStatus.END.getType()==status
						|| ApplyStatus.APPLY_SUCCESS.getType()==status) {
					gotoActivity(HaveTryInfoActivity.class ,  trialApplicationId ,  status);	
				}else if(ApplyStatus.CREATED.getType()==status){
					gotoActivity(HasApplyInfoActivity.class,  trialApplicationId ,  status);
				}
			}
			
		});
		return convertView;
	}

	/**
	 * Starts the given activity with the application id as a long extra under trialApplicationId
	 * and the status as an int extra under status, so a receiver must read them with those keys
	 * and types.
	 */
	private void gotoActivity(Class<?> clazz , long trialApplicationId, int status) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("trialApplicationId", trialApplicationId);
		intent.putExtra("status", status);
		context.startActivity(intent);
	}
}
