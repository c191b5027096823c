/*
 * Lets the user change their nickname. The title bar's save button sends the text field's value as
 * "nickname" to MODIFY_USER_URL with an empty path suffix while a progress dialog is shown. On
 * success it updates the user object from getUserVO(), returns RESULT_OK with the new name under
 * "nickName", and finishes. Both failure and error dismiss the dialog and show a toast, leaving
 * the screen open so the user can try again.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.FontEditText;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

public class ModifyNameActivity extends BaseActivity {
    @ViewInject(R.id.modify_name_editText)
    private FontEditText modifyNameEditText;

    @ViewInject(R.id.modify_name_titlebar)
    private TitleBarView modifyNameTitlebar;
    /**
     * Holds the last text sent, so the success handler returns and caches the same value that went
     * to the server.
     */
    private String nickName;
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        modifyNameTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        modifyNameTitlebar.setTitleLeftIco(R.mipmap.button_back);
        modifyNameTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modifyNameTitlebar.setTitleText("修改昵称");
        modifyNameTitlebar.setTitleRightText("保存");
        modifyNameTitlebar.setTitleRightTextColor(getResources().getColor(R.color.font_color_red));
        modifyNameTitlebar.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no validation, so an empty nickname is also
                // submitted.
                nickName = modifyNameEditText.getText().toString();
                Log.d("nickName=======", nickName);
                Params params = new Params(ModifyNameActivity.this);
                params.put("nickname", nickName);
                // Each tap creates and stores a new dialog, and every response handler dismisses
                // whichever dialog the field holds at that moment.
                progressBarDialog = new ProgressBarDialog(ModifyNameActivity.this, R.style.Theme_Dialog_From_Bottom, "正在加载中....");
                progressBarDialog.show();
                HTTP_REQUEST.MODIFY_USER_URL.execute(params,"",new ResponseHandler(ModifyNameActivity.this){
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        progressBarDialog.dismiss();
                        Intent intent=new Intent();
                        intent.putExtra("nickName",nickName);
                        // Keeps the user object returned by getUserVO() in step with the server
                        // before the caller receives the new name.
                        getUserVO().setNickname(nickName);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    protected void onRequestFailure(JSONObject response) {
                        // Each override calls super first to keep ResponseHandler's own failure
                        // handling, then dismisses the dialog and adds a screen-specific toast.
                        super.onRequestFailure(response);
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(ModifyNameActivity.this,
                                "修改失败,请重新操作");
                    }

                    @Override
                    protected void onRequestError() {
                        super.onRequestError();
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(ModifyNameActivity.this,
                                "服务器出错,请联系管理员");
                    }
                });
            }
        });

    }

}
