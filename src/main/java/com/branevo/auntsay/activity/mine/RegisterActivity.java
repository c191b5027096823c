/*
 * Signs a user in by phone number and SMS code. The get-code button checks the number and asks the
 * server to send a code, then locks itself behind a 60-second countdown. The login button sends
 * the number and code to one endpoint, and the server's result object decides the outcome: a
 * verified new user goes on to PerfectInfoActivity, a verified existing user has token, id and
 * profile stored and published before the screen closes, and anything else shows a toast.
 * phString, kept current by a text watcher, carries the number between the listeners, and
 * onDestroy tidies up the dialog and timer they leave behind.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.bean.LoginGsonBean;
import com.branevo.auntsay.bean.SendCodeBean;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @ViewInject(R.id.phone_register_titlebar)
    private TitleBarView titlebar;//titlebar

    @ViewInject(R.id.register_input_phonenumber)
    private EditText phoneNumber;//输入手机号

    @ViewInject(R.id.register_input_code)
    private EditText inputCode;//输入验证码

    @ViewInject(R.id.register_get_code)
    private TextView getCodeBtn;//获取验证码

    @ViewInject(R.id.register_and_login)
    private TextView registerLoginBtn;//登录

    /**
     * Last phone number read from the input. It starts empty, so the login check treats an
     * untouched field as missing; it is refreshed on every edit and again when a code is
     * requested.
     */
    private String phString = "";

    /**
     * Resend countdown; it stays null until the first code is sent successfully, which is why
     * onDestroy checks it before cancelling.
     */
    private TimeCount time;

    /**
     * Created afresh on each login tap and kept in a field so the response callbacks and onDestroy
     * can dismiss it.
     */
    private ProgressBarDialog progressBarDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView: it fills the @ViewInject fields from that layout, and
        // initView and initListener dereference those fields straight away.
        ViewUtils.inject(this);
        /**
         * 初始化视图控件
         */
        initView();
        /**
         * 事件监听处理
         */
        initListener();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        /**
         * 注册Titlebar自定义控件
         */
        titlebar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        //关闭按钮
        titlebar.setTitleRightIco(R.mipmap.button_close);
        //登录/注册
        titlebar.setTitleText("登陆");
        //点击关闭按钮结束当前页面
        titlebar.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });
    }

    /**
     * 事件监听处理
     */
    private void initListener() {
        /**
         * 输入框的状态
         */
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than the callback argument; both hold the new text, so
                // phString mirrors the field after each change.
                phString = phoneNumber.getText().toString();
                Log.d("phString===", phString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 获取验证码
         */
        getCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 判断输入的手机号码是否正确
                 */
                if (!TextUtils.isEmpty(phoneNumber.getText().toString())) {
                    phString = phoneNumber.getText().toString();
                    if (com.branevo.auntsay.utils.ViewUtils.isMobileNO(phString)) {
                        //输入手机号码无误则发送验证码请求
                        //向手机发送验证码
                        final Params params = new Params(RegisterActivity.this);
                        params.put("phone", phString);
                        HTTP_REQUEST.SEND_CODE.execute(params, "", new ResponseHandler(RegisterActivity.this) {
                            @Override
                            public void onRequestSuccess(JSONObject rsp) {
                                super.onRequestSuccess(rsp);
                                // The response is mapped to SendCodeBean, and only its boolean
                                // result chooses between the failure toast and starting the
                                // countdown.
                                SendCodeBean sendCodeBean = JsonUtils.changeGsonTOOneBean(rsp.toString(), SendCodeBean.class);
                                if (!sendCodeBean.result) {
                                    Toast.makeText(RegisterActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    // 60000 ms total with 1000 ms ticks gives about one tick per
                                    // second; the button stays disabled until onFinish re-enables
                                    // it.
                                    time = new TimeCount(60000, 1000);
                                    time.start();
                                }

                            }

                            @Override
                            protected void onRequestFailure(JSONObject rsp) {
                                // Only the base handler runs here, so a refused send shows no
                                // toast of its own.
                                super.onRequestFailure(rsp);
                            }

                            @Override
                            protected void onRequestError() {
                                super.onRequestError();
                                Toast.makeText(RegisterActivity.this, "服务器出错,请联系管理员", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        ToastUtils.displayTextShort(RegisterActivity.this, "手机号码格式错误,请输入正确的手机号码！");
                    }

                } else {
                    ToastUtils.displayTextShort(RegisterActivity.this, "手机号码不能为空");
                }

            }
        });

        /**
         * 登录/注册
         */
        registerLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before any check, so every early exit below dismisses it
                // before returning.
                progressBarDialog = new ProgressBarDialog(RegisterActivity.this, R.style.Theme_Dialog_From_Bottom, "正在验证...");
                progressBarDialog.show();
                /**
                 * 判断输入的验证码是否为空
                 */
                if (!TextUtils.isEmpty(inputCode.getText().toString())) {
                    // A missing or malformed number shows a toast and stops here; no request is
                    // sent.
                    if (!TextUtils.isEmpty(phString)) {
                        if (!com.branevo.auntsay.utils.ViewUtils.isMobileNO(phString)) {
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(RegisterActivity.this, "手机号码格式错误,请输入正确的手机号码！");
                            return;
                        }
                    } else {
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(RegisterActivity.this, "手机号码不能为空");
                        return;
                    }
                    /**
                     * 请求网络接口
                     */
                    final Params params = new Params(RegisterActivity.this);
                    params.put("phone", phString);
                    // The zone is always sent as 86, whatever number was typed.
                    params.put("zone", "86");
                    params.put("code", inputCode.getText().toString());
                    /**
                     * 1,安卓；2,iOS
                     */
                    params.put("system", 1);
                    /**
                     * 标识手机型号
                     */
                    params.put("phone_type", android.os.Build.MODEL);
                    // The same endpoint handles registration and login; a new user (isNewUser) is
                    // handed on to PerfectInfoActivity, which completes the registration.
                    HTTP_REQUEST.REGISTER_LOGIN_URL.execute(params, "", new ResponseHandler(RegisterActivity.this) {
                        @Override
                        public void onRequestSuccess(JSONObject rsp) {
                            Log.d("result", rsp.toString());
                            try {
                                // getJSONObject throws when result is missing or not an object,
                                // landing in the catch below. Both flags use optBoolean with a
                                // default of false, so an absent checkcode counts as a failed
                                // check.
                                JSONObject result = rsp.getJSONObject("result");
                                final boolean checkcode = result.optBoolean("checkcode", false);
                                boolean isNewUser = result.optBoolean("isNewUser", false);
                                /**
                                 * 如果验证码校验通过
                                 */
                                if (checkcode && isNewUser) {
                                    progressBarDialog.dismiss();
                                    Intent intent = new Intent(RegisterActivity.this, PerfectInfoActivity.class);
                                    intent.putExtra("phoneStr", phString);
                                    // goTo is forwarded unchanged from whatever started this
                                    // screen and is null when the caller set none. This activity
                                    // is not finished here, so it stays on the back stack.
                                    intent.putExtra("goTo", getIntent().getStringExtra("goTo"));
                                    startActivity(intent);
                                } else if (checkcode) {
                                    Log.d("result", rsp.toString());
                                    // The whole response is parsed a second time as LoginGsonBean
                                    // to reach result.user and result.token.
                                    LoginGsonBean loginGsonBean = JsonUtils.changeGsonTOOneBean(rsp.toString(), LoginGsonBean.class);
                                    //此处穿插用户详细信息
                                    UserInfoVO userVO = loginGsonBean.result.user;
                                    final String token = loginGsonBean.result.token;
                                    PreferenceModel preferenceModel = PreferenceModel.instance(RegisterActivity.this);
                                    //存储用户token
                                    preferenceModel.saveSystemProperties("token", token, TypesEnum.STRING);
                                    //存储用户id
                                    preferenceModel.saveSystemProperties("user_id", userVO.getUserId() + "", TypesEnum.STRING);
                                    /**
                                     * 存储用户信息
                                     */
                                    ApplicationConfigHelper.setLastLoginUserInfo(RegisterActivity.this, userVO);
                                    // The user is set on all three base classes so activities and
                                    // fragments built on any of them see the logged-in user. The
                                    // finish() that follows does not dismiss the dialog first;
                                    // onDestroy dismisses it if it is still showing.
                                    BaseActivity.setUserVO(userVO);
                                    BaseFragmentActivity.setUserVO(userVO);
                                    BaseFragment.setUserVO(userVO);
                                    //登陆后结束登录界面
                                    finish();

                                } else {
                                    // This branch covers checkcode false, whether or not the user
                                    // is new.
                                    progressBarDialog.dismiss();
                                    ToastUtils.displayTextShort(RegisterActivity.this, "验证码错误,请重新发送验证码");
                                }
                            } catch (JSONException e) {
                                // A response without a result object fails like a refused one.
                                LogUtils.e("错误信息：=========================", e);
                                e.printStackTrace();
                                progressBarDialog.dismiss();
                                ToastUtils.displayTextShort(RegisterActivity.this, "验证失败,请重新发送验证码");
                            }
                        }

                        @Override
                        protected void onRequestFailure(JSONObject rsp) {
                            // Unlike the send-code handler, both failure paths here dismiss the
                            // dialog and show a toast, because the dialog is open during login.
                            super.onRequestFailure(rsp);
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(RegisterActivity.this, "验证失败,请重新发送验证码");
                        }

                        @Override
                        protected void onRequestError() {
                            super.onRequestError();
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(RegisterActivity.this, "服务器出错,请联系管理员");
                        }
                    });

                } else {
                    progressBarDialog.dismiss();
                    ToastUtils.displayTextShort(RegisterActivity.this, "验证码不能为空");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 验证码重发倒计时计时器
     */
    class TimeCount extends CountDownTimer {

        /**
         * Both arguments pass straight to CountDownTimer: total duration first, then tick spacing,
         * each in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the idle label and background and makes the button tappable again.
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setBackgroundResource(R.mipmap.button);
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick disables the button and shows the whole seconds left using integer
            // division; for example, 42500 ms left shows 42秒.
            getCodeBtn.setClickable(false);
            getCodeBtn.setBackgroundResource(R.mipmap.send_bg);
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * 防止内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity ends, such as after the login branch
        // calls finish. It also stops the countdown so it no longer updates the button.
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
        if (time != null) {
            time.cancel();
        }
    }
}
