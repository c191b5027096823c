/*
 * Shows the detail screen for a trial application that was cancelled or failed. onCreate injects
 * the annotated views. initView then reads the application id and status from the launching Intent
 * and picks the status sentence, and only after that does initData request the record with that
 * id. A successful response fills the product name, image, specification, price and texts. A
 * failure or error shows the empty or error view instead; clicking it hides it, shows the loading
 * view and sends the request again.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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
 * 已完成申请页面
 */
public class FinishApplyInfoActivity extends BaseActivity{

	/**
	 * Application id from the Intent extra "trialApplicationId", or 0 when the extra is absent; it
	 * is appended to the request path, so 42 becomes "/42".
	 */
	private long trialApplyId;
	/**
	 * Status code from the Intent extra "status", defaulting to 0, and compared against
	 * ApplyStatus type values.
	 */
	private int status;

	@ViewInject(R.id.finish_apply_info_titlebar)
	private TitleBarView finishApplyInfoTitlebar;
	
	@ViewInject(R.id.finish_apply_item_img)
	private ImageView applyItemImg;
	
	@ViewInject(R.id.finish_apply_itemname_tv)
	private TextView applyItemName;
	
	@ViewInject(R.id.finish_apply_specification_tv)
	private TextView applySpecTv;
	
	@ViewInject(R.id.finish_apply_market_price)
	private TextView marketPrice;
	
	@ViewInject(R.id.finish_apply_tv)
	private TextView finishApplyTv;
	
	@ViewInject(R.id.finish_apply_info_introduction)
	private TextView applyInfoDes;

	@ViewInject(R.id.finish_apply_product_des)
	private TextView applyProductDes;
	
	@ViewInject(R.id.finish_apply_loading_view)
	private View loadingView;
	
	@ViewInject(R.id.finish_apply_empty_view)
	private View emptyView;
	
	@ViewInject(R.id.finish_apply_error_view)
	private View errorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_apply_info);

		// The @ViewInject fields stay null until this call, so it must come before initView
		// touches any view.
		ViewUtils.inject(this);
		initView();
		// initData must follow initView, because initView is where trialApplyId gets its value.
		initData();
		initListener();
	}
	
	private void initView() {
		initTitle();
		
		Intent intent = getIntent();
		trialApplyId = intent.getLongExtra("trialApplicationId", 0);
		status = intent.getIntExtra("status", 0);
		
		// Any status other than CANCEL or FAILED leaves finishApplyTv with whatever text the
		// layout gives it.
		if (ApplyStatus.CANCEL.getType() == status) {
			finishApplyTv.setText("您已取消本次试用申请,接下来你可以");
		} else if(ApplyStatus.FAILED.getType() == status) {
			finishApplyTv.setText("抱歉,本次试用你申请失败,接下来你可以");
		}
	}
	
	private void initTitle() {
		
		finishApplyInfoTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		finishApplyInfoTitlebar.setTitleLeftIco(R.mipmap.button_back);
		
		// The left title button closes this screen and returns to the previous one.
		finishApplyInfoTitlebar.setTitleLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishApplyInfoTitlebar.setTitleText("试用详情");
	}
	
	private void initListener() {
	}
	
	private void initData() {
		
		Params params = new Params(this);
		
		// The request is asynchronous; the views are filled later by the handler callbacks, not by
		// this method.
		HTTP_REQUEST.GET_USER_TRIAL_INFO.execute(params, "/" + trialApplyId, new ResponseHandler(FinishApplyInfoActivity.this){
			
			@Override
			public void onRequestSuccess(JSONObject response) {
				
				// Only the success path hides the loading view.
				loadingView.setVisibility(View.GONE);
				Log.d("result", response.toString());
				
				// The whole response is parsed into TrialApplyInfoBean, but only its trialItemInfo
				// part feeds the views on this screen.
				TrialApplyInfoBean trialApplyInfoBean = JsonUtils.changeGsonTOOneBean(response.toString(), TrialApplyInfoBean.class);
				
				TrialItemVO trialItemInfo = trialApplyInfoBean.result.trialItemInfo;
				TrialApplicationDetailVO trialApplyInfo = trialApplyInfoBean.result.trialApplyInfo;
				
				applyItemName.setText(trialItemInfo.getName());
				// imageLoader and displayImageoptions are inherited from BaseActivity.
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
						
						// Each retry builds a new request and handler, so another failure shows
						// the view again and sets a fresh listener.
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
