/*
 * Shows a full-width list picker for gender, pinned to the bottom of the screen. Tapping an item
 * sends the chosen code in the user-modify request and shows a progress dialog while the request
 * runs. On success it writes the label into the caller's text view and the code into the caller's
 * user object. The picker closes right after the request starts, so the result comes back only
 * through the response handler.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

import org.json.JSONObject;

public class MaleDialog extends Dialog{

	private Context context;
	private List<String> stringList;
	private ProgressBarDialog progressBarDialog;
	private FontTextView textView;
	/**
	 * Gender code sent with the request. The response handler reads this field when the reply
	 * arrives, so it holds the value from the last tap.
	 */
	private int index;
	private UserInfoVO userVO;
	
	/**
	 * Only this constructor supplies the list, the target text view and the user object that the
	 * picker and its success handler use.
	 */
	public MaleDialog(Context context,int theme,List<String> stringList,FontTextView textView,UserInfoVO userVO) {
		super(context, theme);
		this.context = context;
		this.stringList = stringList;
		this.textView = textView;
		this.userVO = userVO;
		init();
	}
	
	public MaleDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public MaleDialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
		init();
	}
	
	private void init() {
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_maledialog);
		initView();
		initValues();
	}
	
	/**
	 * Stretches the window to the screen width in pixels and pins it to the bottom. onCreate calls
	 * this after setContentView.
	 */
	private void initValues(){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels; // 设置宽度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	private void initView(){
		ListView listView = (ListView) findViewById(R.id.male_layout_listview);
		listView.setAdapter(new ArrayAdapter<String>(context,R.layout.test_item,R.id.test_item_tv,stringList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Maps list position to gender code: position 0 becomes 2 and position 1 stays 1.
				// For example, tapping the first row sends gender=2 and, on success, shows the
				// male label.
				index = position;
				if(position == 0){
					index = 2;
				}
				MaleDialog.this.progressBarDialog = new ProgressBarDialog(context, R.style.Theme_Dialog_From_Bottom, "正在加载中....");
				progressBarDialog.show();
				Params params = new Params(context);
				params.put("gender", index);
				HTTP_REQUEST.MODIFY_USER_URL.execute(params, "", new ResponseHandler(context){

					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);
						progressBarDialog.dismiss();
						// Only codes 2 and 1 update the view and the user object; any other code
						// leaves both unchanged.
						if(index == 2){
							textView.setText("男");
							userVO.setGender(2);
						}else if(index == 1){
							textView.setText("女");
							userVO.setGender(1);
						}
					}

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
						progressBarDialog.dismiss();
						ToastUtils.displayTextShort(context, "修改失败,请重新操作");
					}

					@Override
					protected void onRequestError() {
						super.onRequestError();
						progressBarDialog.dismiss();
						ToastUtils.displayTextShort(context, "服务器出错,请联系管理员");
					}
				});
				// Closes the picker at once. The progress dialog stays up until one of the three
				// handler methods dismisses it.
				MaleDialog.this.dismiss();
			}
		});
	}
}
