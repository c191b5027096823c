/*
 * Lets the user tick favourite brands from Constants.brandModelList and then submits the choice in
 * one of two ways. List rows follow brandModelList order, so a checked row's position is also its
 * index in that list. Tapping the right title action calls submit, which gathers the checked
 * brands into a set of names and a comma-separated string of ids. With the isNewUser extra, it
 * passes the sign-up fields from the intent plus those ids to LoginModel behind a progress dialog.
 * Otherwise it sends the ids to the profile update request and, on success, returns the names as
 * "brandSet".
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.LoginModel;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择喜欢的品牌: 从个人资料进入时保存选中的品牌, 并把品牌名放在 "brandSet" 中返回;
 * 新用户(isNewUser)完善资料后进入时, 带上选中的品牌id完成注册.
 */
public class BrandActivity extends BaseActivity {

	@ViewInject(R.id.brand_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.brand_listview)
	private ListView listView;

	private ProgressBarDialog progressBarDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		ViewUtils.inject(this);
		initTitle();
		// 品牌列表由 MyApplication 启动时载入
		List<String> names = new ArrayList<>();
		// Row order is taken straight from brandModelList, which is what lets submit use a row
		// position as a list index.
		for (int i = 0; i < Constants.brandModelList.size(); i++) {
			names.add(Constants.brandModelList.get(i).getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
	}

	private void initTitle() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBarView.setTitleText("喜欢的品牌");
		titleBarView.setTitleRightText("完成");
		titleBarView.setTitleRightTextColor(getResources().getColor(R.color.font_color_red));
		titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		HashSet<String> brandSet = new HashSet<>();
		StringBuilder brandIdList = new StringBuilder();
		// Positions that were never checked read as false in this sparse array.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < Constants.brandModelList.size(); i++) {
			if (checked.get(i)) {
				brandSet.add(Constants.brandModelList.get(i).getName());
				// The comma is added only once the builder is not empty. For example, checked rows
				// with ids 5 and 9 give "5,9", and with nothing checked the string stays empty.
				brandIdList.append(brandIdList.length() > 0 ? "," : "")
						.append(Constants.brandModelList.get(i).getId());
			}
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("isNewUser", false)) {
			// 新用户: 提交资料完成注册, LoginModel 按 goTo 跳转并关闭注册相关的页面
			HashMap<String, Object> res = new HashMap<>();
			res.put("phone", intent.getStringExtra("phone"));
			res.put("nickname", intent.getStringExtra("nickname"));
			// If the extras are missing, gender defaults to 1 and skin to 0.
			res.put("gender", intent.getIntExtra("gender", 1));
			res.put("skin", intent.getIntExtra("skin", 0));
			res.put("birthday", intent.getStringExtra("birthday"));
			res.put("headImageUrl", intent.getStringExtra("headImageUrl"));
			res.put("brandIdList", brandIdList.toString());
			progressBarDialog = new ProgressBarDialog(this, R.style.Theme_Dialog_From_Bottom, "正在注册...");
			progressBarDialog.show();
			// Sign-up starts in the LoginModel constructor; the object itself is not kept.
			new LoginModel(this, res, intent.getStringExtra("goTo"), progressBarDialog);
		} else {
			// 个人资料: 保存选中的品牌后返回
			final Intent data = new Intent();
			// HashSet is Serializable, so the set goes into the result intent as a serializable
			// extra.
			data.putExtra("brandSet", brandSet);
			Params params = new Params(this);
			params.put("brand_id_list", brandIdList.toString());
			HTTP_REQUEST.MODIFY_USER_URL.execute(params, "", new ResponseHandler(this) {
				@Override
				public void onRequestSuccess(JSONObject response) {
					// The result is set only after the server accepts the change; on failure or
					// error a toast is shown and the page stays open so the user can try again.
					setResult(RESULT_OK, data);
					finish();
				}

				@Override
				protected void onRequestFailure(JSONObject response) {
					ToastUtils.displayTextShort(BrandActivity.this, "修改失败,请重新操作");
				}

				@Override
				protected void onRequestError() {
					ToastUtils.displayTextShort(BrandActivity.this, "服务器出错,请联系管理员");
				}
			});
		}
	}
}
