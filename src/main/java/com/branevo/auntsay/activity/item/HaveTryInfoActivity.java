/*
 * Shows a trial application that was granted or has ended, with an optional block of further
 * actions. initView reads the application id and status from the Intent. For APPLY_SUCCESS it
 * hides that block; for END it shows the block with the comment button grayed out and unclickable.
 * initData then requests the record by id and fills the product fields on success, or shows an
 * empty or error view that retries when clicked.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.TrialApplyInfoBean;
import com.branevo.auntsay.entity.TrialApplicationDetailVO;
import com.branevo.auntsay.entity.TrialItemVO;
import com.branevo.auntsay.enums.ApplyStatus;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Utils;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

/**
 * 已试用详情页面
 */
public class HaveTryInfoActivity extends BaseActivity{

	/**
	 * Application id from the Intent extra "trialApplicationId", or 0 if absent; both initView and
	 * initData read it from the Intent.
	 */
	private long trialApplyId;
	/**
	 * Status code from the Intent extra "status" (default 0), used only to configure
	 * applyMoreLayout and makeCommentBtn.
	 */
	private int status;

	@ViewInject(R.id.have_try_info_titlebar)
	private TitleBarView haveTryInfoTitlebar;
	
	@ViewInject(R.id.have_try_item_img)
	private ImageView applyItemImg;
	
	@ViewInject(R.id.have_try_itemname_tv)
	private TextView applyItemName;
	
	@ViewInject(R.id.have_try_specification_tv)
	private TextView applySpecTv;
	
	@ViewInject(R.id.have_try_market_price)
	private TextView marketPrice;
	
	/**
	 * The block whose visibility depends on the status: hidden for APPLY_SUCCESS, shown for END.
	 */
	@ViewInject(R.id.apply_more_layout)
	private LinearLayout applyMoreLayout;
	
	/**
	 * The comment button is a TextView; for END it is grayed out and its clicks are disabled.
	 */
	@ViewInject(R.id.make_comment_btn)
	private TextView makeCommentBtn;
	
	@ViewInject(R.id.have_try_info_introduction)
	private TextView applyInfoDes;

	@ViewInject(R.id.have_try_product_des)
	private TextView applyProductDes;
	
	@ViewInject(R.id.have_try_loading_view)
	private View loadingView;
	
	@ViewInject(R.id.have_try_empty_view)
	private View emptyView;
	
	@ViewInject(R.id.have_try_error_view)
	private View errorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_try_info);

		ViewUtils.inject(this);
		// initView reads the status and adjusts the views right after injection, before any data
		// arrives.
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		initTitle();
		
		Intent intent = getIntent();
		trialApplyId = intent.getLongExtra("trialApplicationId", 0);
		status = intent.getIntExtra("status", 0);

		// A status that is neither APPLY_SUCCESS nor END leaves the block and the button as the
		// layout defines them.
		if (ApplyStatus.APPLY_SUCCESS.getType() == status) {
			applyMoreLayout.setVisibility(View.GONE);
		} else if(ApplyStatus.END.getType() == status) {
			applyMoreLayout.setVisibility(View.VISIBLE);
			makeCommentBtn.setBackgroundResource(R.drawable.font_gray_bg);
			// setClickable(false) only has an effect while no later setOnClickListener call turns
			// clicking back on.
			makeCommentBtn.setClickable(false);
		}
	}
	
	private void initTitle() {
		
		haveTryInfoTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		haveTryInfoTitlebar.setTitleLeftIco(R.mipmap.button_back);
		
		haveTryInfoTitlebar.setTitleLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		haveTryInfoTitlebar.setTitleText("试用详情");
	}
	
	private void initListener() {
	}
	
	private void initData() {
		
		// Reading the id again here means every retry uses the Intent value, whatever state the
		// field is in.
		trialApplyId = getIntent().getLongExtra("trialApplicationId", 0);
		Params params = new Params(this);
		// The request runs asynchronously; the callbacks below run once the server answers.
		HTTP_REQUEST.GET_USER_TRIAL_INFO.execute(params, "/" + trialApplyId, new ResponseHandler(HaveTryInfoActivity.this){
			
			@Override
			public void onRequestSuccess(JSONObject response) {
				// Only the success path hides the loading view; the empty and error paths show
				// their own views over it.
				loadingView.setVisibility(View.GONE);
				Log.d("result", response.toString());
				
				// The parsed bean carries both item and application blocks, but only the item
				// block is displayed here.
				TrialApplyInfoBean trialApplyInfoBean = JsonUtils.changeGsonTOOneBean(response.toString(), TrialApplyInfoBean.class);
				
				TrialItemVO trialItemInfo = trialApplyInfoBean.result.trialItemInfo;
				TrialApplicationDetailVO trialApplyInfo = trialApplyInfoBean.result.trialApplyInfo;
				
				applyItemName.setText(trialItemInfo.getName());
				imageLoader.displayImage(trialItemInfo.getImgUrl(), applyItemImg, displayImageoptions);
				applySpecTv.setText(trialItemInfo.getSpecification());
				marketPrice.setText(Utils.getPrice(trialItemInfo.getPrice()));
				applyInfoDes.setText(trialItemInfo.getExplanation());
				applyProductDes.setText(trialItemInfo.getDescription());
			}
			
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
				// The empty view doubles as a retry button for a failure response.
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						emptyView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						// Each retry sends a new request with a new handler, so a repeated failure
						// shows the view again.
						initData();
					}
				});
			};
			
			protected void onRequestError() {
				super.onRequestError();
				// Errors use a separate error view, which retries in the same way as the empty
				// view.
				errorView.setVisibility(View.VISIBLE);
				errorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						errorView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						initData();
					}
				});
			};
		});
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
