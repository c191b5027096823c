/*
 * Base activity for the app's screens. On creation it removes the title bar, locks portrait
 * orientation and registers itself with ActivityManager, so exitApplication can finish every
 * registered activity together. Back presses finish the activity with a slide-out animation, and
 * launches use a slide-in animation. Login state and the current user are read the same way as in
 * BaseFragment, from the stored token and from ApplicationConfigHelper.
 */
package com.branevo.auntsay.activity.frame.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.mcall.CallFragmentActivity;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.model.ActivityManager;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.LogUtils;
import com.branevo.auntsay.utils.Validators;

/**
 * 起始activity.
 */
public class BaseFragmentActivity extends CallFragmentActivity {

    /**
     * Shared by all instances of this class and kept apart from the field of the same name in
     * BaseFragment.
     */
    private static volatile UserInfoVO userVO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so subclasses should
        // call setContentView only after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.addActivity(this);
    }

    /**
     * 退出.
     */
    public void onBackPress() {
        this.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true tells the system the back key was handled, so only onBackPress runs
            // for it.
            onBackPress();
            result = true;
        }
        return result;
    };

    /**
     * 获取当前登录用户信息
     */
    public UserInfoVO getUserVO() {
        userVO = ApplicationConfigHelper.getLastLoginedUserInfo(this);
        return userVO;
    }

    /**
     * @param userVO
     *            the userVO to set
     */
    public static void setUserVO(UserInfoVO userVO) {
        BaseFragmentActivity.userVO = userVO;
    }

    /**
     * 退出应用程序
     */
    protected void exitApplication() {
        // 清空栈内所有Activity
        LogUtils.debug(this.getPackageName());
        // Finishes each activity registered in onCreate.
        ActivityManager.finishAllActivities();
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        String token = (String) PreferenceModel.instance(this).getSystemProperties("token", "", TypesEnum.STRING);
        return !Validators.isEmpty(token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
