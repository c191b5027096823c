/*
 * Shows a trial application that is still in progress and lets the user cancel it. onCreate
 * injects the views, then initData reads the application id and requests the record, and then the
 * title bar and cancel button are set up. A successful detail response fills the product fields
 * and the application's status, date, remaining time, code, name, phone and address. Pressing
 * cancel shows a progress dialog and sends a cancel request for the same id. Each callback
 * dismisses that dialog, and onDestroy also dismisses it if it is still showing.
 */
package com.branevo.auntsay.activity.item;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.CancelTrialApplyBean;
import com.branevo.auntsay.bean.TrialApplyInfoBean;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.entity.TrialApplicationDetailVO;
import com.branevo.auntsay.entity.TrialItemVO;
import com.branevo.auntsay.enums.ApplyStatus;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Utils;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

/**
 * 已申请界面
 */
public class HasApplyInfoActivity extends BaseActivity {

	@ViewInject(R.id.apply_info_titlebar)
	private TitleBarView applyInfoTitlebar;
	
	@ViewInject(R.id.apply_item_img)
	private ImageView applyItemImg;
	
	@ViewInject(R.id.apply_itemname_tv)
	private TextView applyItemName;
	
	@ViewInject(R.id.apply_specification_tv)
	private TextView applySpecTv;
	
	@ViewInject(R.id.apply_market_price)
	private TextView marketPrice;
	
	@ViewInject(R.id.apply_status_tv)
	private TextView applyStatusTv;
	
	@ViewInject(R.id.apply_time_tv)
	private TextView applyTimeTv;
	
	@ViewInject(R.id.apply_day_tv)
	private TextView applyDayTv;
	
	@ViewInject(R.id.apply_code_tv)
	private TextView applyCodeTv;
	
	@ViewInject(R.id.apply_name_tv)
	private TextView applyNameTv;
	
	@ViewInject(R.id.apply_phone_tv)
	private TextView applyPhoneTv;
	
	@ViewInject(R.id.apply_address_tv)
	private TextView applyAddressTv;
	
	@ViewInject(R.id.trial_info_introduction)
	private TextView applyInfoDes;

	@ViewInject(R.id.apply_product_des)
	private TextView applyProductDes;
	
	@ViewInject(R.id.cancel_apply_btn)
	private Button cancelApplyBtn;
	
	@ViewInject(R.id.applyInfo_loading_view)
	private View loadingView;
	
	@ViewInject(R.id.applyInfo_empty_view)
	private View emptyView;
	
	@ViewInject(R.id.applyInfo_error_view)
	private View errorView;
	
	/**
	 * A new dialog is created on each cancel press; this field holds the latest one so the
	 * callbacks and onDestroy can dismiss it.
	 */
	private ProgressBarDialog progressBarDialog;
	
	/**
	 * initData sets this from the Intent extra "trialApplicationId" (0 if absent), and the cancel
	 * request reuses it, so initData must run before any cancel press.
	 */
	private long trialApplyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_info);
		ViewUtils.inject(this);
		// initData runs before initView here because it reads trialApplyId itself; the request is
		// asynchronous, so the views are only filled later in its callback.
		initData();
		initView();
		initListener();
	}
	
	private void initView() {
		initTitle();
		
		
	}
	
	private void initTitle() {
		
		applyInfoTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		applyInfoTitlebar.setTitleLeftIco(R.mipmap.button_back);
		
		applyInfoTitlebar.setTitleLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		applyInfoTitlebar.setTitleText("试用详情");
	}
	
	private void initListener() {
		
		cancelApplyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog is shown before the request is sent and stays up until one of the
				// three callbacks dismisses it.
				progressBarDialog = new ProgressBarDialog(HasApplyInfoActivity.this, R.style.Theme_Dialog_From_Bottom, "正在取消...");
				progressBarDialog.show();
			
			Log.d("trialApplyId===", trialApplyId + "");
			Params params = new Params(HasApplyInfoActivity.this);
			
			// This uses the same path form as the detail request: id 42 gives "/42".
			HTTP_REQUEST.CANCEL_TRIAL_APPLY.execute(params,  "/" + trialApplyId, new ResponseHandler(HasApplyInfoActivity.this){
				
				@Override
				public void onRequestSuccess(JSONObject response) {
					
					progressBarDialog.dismiss();
					Log.d("result", response.toString());
					
					CancelTrialApplyBean cancelTrialApplyBean = JsonUtils.changeGsonTOOneBean(response.toString(), CancelTrialApplyBean.class);

					// result is the server's boolean answer; when it is false, the dialog closes
					// and nothing else on screen changes.
					if(cancelTrialApplyBean.result){
						applyStatusTv.setText(ApplyStatus.CANCEL.toString());
						cancelApplyBtn.setText("已取消");
						// Making the button unclickable prevents a second cancel request for an
						// application that is already cancelled.
						cancelApplyBtn.setClickable(false);
					}
				}
				
				protected void onRequestFailure(JSONObject response) {
					super.onRequestFailure(response);
					
					progressBarDialog.dismiss();
					// Failure and error leave the button active, so the user can press cancel
					// again.
					ToastUtils.displayTextShort(HasApplyInfoActivity.this,"取消失败,请重新取消");
				};
				
				protected void onRequestError() {
					super.onRequestError();
					
					progressBarDialog.dismiss();
					ToastUtils.displayTextShort(HasApplyInfoActivity.this,"服务器出错,请联系管理员");
				};
			});
			}
		});
	}
	
	private void initData() {
		
		trialApplyId = getIntent().getLongExtra("trialApplicationId", 0);
		
		Params params = new Params(this);
		
		HTTP_REQUEST.GET_USER_TRIAL_INFO.execute(params, "/" + trialApplyId, new ResponseHandler(HasApplyInfoActivity.this){
			
			@Override
			public void onRequestSuccess(JSONObject response) {
				
				loadingView.setVisibility(View.GONE);
				Log.d("result", response.toString());
				
				// The parsed bean supplies both the item block and the application block shown
				// below.
				TrialApplyInfoBean trialApplyInfoBean = JsonUtils.changeGsonTOOneBean(response.toString(), TrialApplyInfoBean.class);
				
				TrialItemVO trialItemInfo = trialApplyInfoBean.result.trialItemInfo;
				TrialApplicationDetailVO trialApplyInfo = trialApplyInfoBean.result.trialApplyInfo;
				
				applyItemName.setText(trialItemInfo.getName());
				imageLoader.displayImage(trialItemInfo.getImgUrl(), applyItemImg, displayImageoptions);
				applySpecTv.setText(trialItemInfo.getSpecification());
				marketPrice.setText(Utils.getPrice(trialItemInfo.getPrice()));
				applyInfoDes.setText(trialItemInfo.getExplanation());
				applyProductDes.setText(trialItemInfo.getDescription());
				
				// The record's status goes through ApplyStatus.valueOf and is shown by its
				// toString, the same kind of text the cancel path writes.
				applyStatusTv.setText(ApplyStatus.valueOf(trialApplyInfo.getStatus()).toString());
				// The creation time is formatted by DateUtils as a day-level date string.
				applyTimeTv.setText(DateUtils.date2StringByDay(trialApplyInfo.getCreationTime()));
				applyDayTv.setText(trialApplyInfo.getSurplusTime());
				// Concatenating with an empty string makes the id a String, so setText shows the
				// number as text instead of taking the setText(int) overload, which treats an int
				// as a resource id.
				applyCodeTv.setText("" + trialApplyInfo.getTrialApplicationId());
				applyNameTv.setText(trialApplyInfo.getUserName());
				applyPhoneTv.setText(trialApplyInfo.getPhone());
				applyAddressTv.setText(trialApplyInfo.getAddress());
			}
			
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
				
				// The empty view doubles as a retry button after a failure response.
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						emptyView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						
						// A retry reads the id from the Intent again and sends a fresh request
						// with a new handler.
						initData();
					}
				});
			};
			
			protected void onRequestError() {
				super.onRequestError();
				
				errorView.setVisibility(View.VISIBLE);
				// The error view retries in the same way as the empty view.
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
		// Dismissing here keeps a dialog that is still open from outliving the destroyed
		// activity's window.
		if(progressBarDialog!=null && progressBarDialog.isShowing()){
			progressBarDialog.dismiss();
		}
	}
}
