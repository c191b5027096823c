/*
 * Settings screen with a back arrow, a cache size display that clears on tap, a push switch and a
 * logout button. The cache size is measured once when the screen opens and reused in the
 * clear-cache toast. The switch writes its state to the isPush preference on every change. Logout
 * clears application data, removes the stored token and last login info, then opens
 * RegisterActivity with goTo set to frame and closes itself. The logout button is hidden when
 * isLogin() reports no signed-in user.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.DataCleanManager;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.UISwitchButton;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

/**
 * 设置Setting
 *
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.setting_titlebar)
    private TitleBarView settingTitlebar;//标题栏
    @ViewInject(R.id.trash_layout)
    private PercentRelativeLayout trashLayout;//清除缓存布局
    @ViewInject(R.id.trash_tv)
    private TextView trashTv;//清除缓存大小
    @ViewInject(R.id.exit_btn)
    private TextView exitBtn;//退出Btn
    @ViewInject(R.id.switchButton)
    private UISwitchButton switchButton;//是否推送用switchButton实现

    /**
     * Formatted size string from DataCleanManager, set only in initView, so the clear-cache toast
     * reports the size measured at opening.
     */
    private String cacheSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {

        //设置标题栏布局
        settingTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        //返回箭头
        settingTitlebar.setTitleLeftIco(R.mipmap.button_back);
        settingTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        settingTitlebar.setTitleText("更多设置");

        try {
            // Measures the app's own cache directory under auntsay/cache; any exception is only
            // logged, and the label keeps its layout text.
            File cacheDir = StorageUtils.getOwnCacheDirectory(this, "auntsay/cache");
            cacheSize = DataCleanManager.getCacheSize(cacheDir);
            trashTv.setText(cacheSize);
            Log.d("缓存大小为===========", cacheSize);
        } catch (Exception e) {
            Log.e("获取缓存大小失败......", e.toString());
        }

        //若用户未登录则隐藏退出按钮
        if (!isLogin()) {
            exitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 事件监听
     */
    private void initListener() {
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除缓存
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                ToastUtils.displayTextShort(SettingActivity.this, "成功清除缓存" + cacheSize);
                // The label is reset to 0M without measuring again.
                trashTv.setText("0M");
            }
        });

        //是否推送
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the button instead of the isChecked argument; both give the new state.
                // Each change overwrites the isPush boolean, so the last toggle wins.
                if (switchButton.isChecked()) {
                    Log.d("ischecked=====", switchButton.isChecked()+"");
                    PreferenceModel preferenceModel = PreferenceModel.instance(SettingActivity.this);
                    preferenceModel.saveSystemProperties("isPush", true, TypesEnum.BOOLEAN);
                } else {
                    Log.d("ischecked=====", switchButton.isChecked()+"");
                    PreferenceModel preferenceModel = PreferenceModel.instance(SettingActivity.this);
                    preferenceModel.saveSystemProperties("isPush", false, TypesEnum.BOOLEAN);

                }
            }
        });

        //退出当前APP账号
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出时删除保存在sp中的token和用户信息
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                PreferenceModel.instance(SettingActivity.this).removeSystemProperties("token");
                PreferenceModel.instance(SettingActivity.this).removeSystemProperties("last.login.user.info");
                Intent intent = new Intent(SettingActivity.this,RegisterActivity.class);
                // RegisterActivity hands goTo on to a new user's registration, which then opens
                // that screen.
                intent.putExtra("goTo","frame");
                startActivity(intent);
                // Settings is finished so it is not left under the login screen on the back stack.
                finish();
            }
        });

    }
}
