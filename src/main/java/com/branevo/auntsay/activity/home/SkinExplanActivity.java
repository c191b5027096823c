/*
 * Shows the user's skin type result: on creation it requests a combined skin description and fills
 * the Chinese name, English name and description views from the reply. Success hides the loading
 * view; a failure or an error swaps it for the error view, and tapping that view shows the loading
 * view again and repeats the request through initData.
 */
package com.branevo.auntsay.activity.home;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.GetSkinCombinationGsonBean;
import com.branevo.auntsay.entity.SkinCombinationVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

public class SkinExplanActivity extends BaseActivity {

	@ViewInject(R.id.skin_explain_skintype)
	private FontTextView skinType;
	
	@ViewInject(R.id.skin_explain_skin_explain)
	private FontTextView skinDesc;
	
	@ViewInject(R.id.skin_explain_loading_view)
	private View loadingView;
	
	@ViewInject(R.id.skin_explain_error_view)
	private View errorView;
	
	@ViewInject(R.id.skin_explain_titlebar)
	private TitleBarView titleBarView;
	
	@ViewInject(R.id.skin_explain_en_skintype)
	private FontTextView enSkinType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin_explain);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		Params params=new Params(SkinExplanActivity.this);
		// No extra parameters are put on the request beyond what Params sets up for this context.
		HTTP_REQUEST.GET_SKIN_COMBINATION_DESC.execute(params, "", new ResponseHandler(SkinExplanActivity.this){
			@Override
			public void onRequestSuccess(JSONObject response) {
				super.onRequestSuccess(response);
				GetSkinCombinationGsonBean bean=JsonUtils.changeGsonTOOneBean(response.toString(), GetSkinCombinationGsonBean.class);
				SkinCombinationVO skinCombinationVO=bean.result;
				// The three text views are filled before the loading view is hidden.
				skinType.setText(skinCombinationVO.getCnCombinationName());
				skinDesc.setText(skinCombinationVO.getSkinCombinationDesc());
				enSkinType.setText(skinCombinationVO.getEnCombinationName());
				loadingView.setVisibility(View.GONE);
			}

			@Override
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				// Setting the retry listener on each failure replaces the previous one, and the
				// error view is hidden on tap, so each tap starts one new request.
				errorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						initData();
					}
				});

			}

			@Override
			protected void onRequestError() {
				// A request error gets the same handling as a failure: the error view with the
				// same retry behaviour.
				super.onRequestError();
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				errorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						initData();
					}
				});
			}
		});
	}

	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE);
		titleBarView.setTitleText("肌肤测试解读");
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title bar's back icon simply closes this screen.
				finish();
			}
		});
	}
}
