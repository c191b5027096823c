/*
 * Personal center screen whose rows open other activities. The address and followed-masters rows
 * send a logged-out user to RegisterActivity instead. initView measures the cache size into
 * cacheSize and hides the exit button when nobody is logged in. The clear-cache row empties
 * "/auntsay/cache", shows the size measured earlier and sets the label to "0M". The push switch
 * mirrors the "isPush" preference, which defaults to true. Exit clears the cache, removes the
 * "token" and "last.login.user.info" preferences, opens RegisterActivity with goTo "frame" and
 * finishes this screen.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.MyApplication;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.DataCleanManager;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.UISwitchButton;

public class MyCenterActivity extends BaseActivity {
    @ViewInject(R.id.center_send_message_layout)
    private RelativeLayout sendMessageLayout;
    @ViewInject(R.id.center_mine_address_layout)
    private RelativeLayout addressLayout;
    @ViewInject(R.id.center_feedback_layout)
    private RelativeLayout feedLayout;
    @ViewInject(R.id.center_mine_yuwang)
    private RelativeLayout yuwangLayout;
    @ViewInject(R.id.center_trash_layout)
    private RelativeLayout trashLayout;
    @ViewInject(R.id.center_notification_layout)
    private RelativeLayout notificationLayout;
    @ViewInject(R.id.center_about_us_layout)
    private RelativeLayout aboutLayout;
    @ViewInject(R.id.my_center_titlebar)
    private TitleBarView titleBarView;
    @ViewInject(R.id.center_exit_btn)
    private TextView exitBtn;
    @ViewInject(R.id.center_center_trash_tv)
    private TextView trashTv;
    @ViewInject(R.id.center_switchButton)
    private UISwitchButton switchButton;
    @ViewInject(R.id.center_mine_follow_master_layout)
    private RelativeLayout followLayout;
    /**
     * Read in initView, null if measuring the cache size failed (the clear-cache toast then shows
     * "null"); "0M" once the cache is cleared.
     */
    private String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        ViewUtils.inject(this);
        initView();
        initListener();

    }

    private void initListener() {
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCenterActivity.this,NoticeActivity.class);
                startActivity(intent);
            }
        });
        yuwangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLogin() is checked at click time, so logging in elsewhere takes effect without
                // recreating this screen.
                if (MyCenterActivity.this.isLogin()) {
                    Intent intent=new Intent(MyCenterActivity.this,AddressActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(MyCenterActivity.this,RegisterActivity.class);
                    // The "goTo" extra tells RegisterActivity where the user was headed; the
                    // followed-masters row below passes no such extra.
                    intent.putExtra("goTo","address");
                    startActivity(intent);
                }

            }
        });
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyCenterActivity.this.isLogin()) {
                    Intent intent=new Intent(MyCenterActivity.this,MineFollowMasterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(MyCenterActivity.this,RegisterActivity.class);
                    startActivity(intent);
                }

            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCenterActivity.this,AboutActivity.class);
                startActivity(intent);
            }
        });
        feedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCenterActivity.this,CustomActivity.class);
                startActivity(intent);
            }
        });
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast reports the size measured in initView rather than re-measuring, and
                // the label is then reset to "0M" without a new measurement.
                DataCleanManager.cleanApplicationData(MyCenterActivity.this, "/auntsay/cache");
                ToastUtils.displayTextShort(MyCenterActivity.this,
                        "成功清除缓存" + cacheSize);
                cacheSize = "0M";
                trashTv.setText(cacheSize);
            }
        });
        // The initial state is set before the listener is attached, so loading the stored value
        // does not trigger a save.
        switchButton.setChecked((Boolean) PreferenceModel.instance(this).getSystemProperties("isPush", true, TypesEnum.BOOLEAN));
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads switchButton.isChecked() rather than the isChecked parameter; both
                // reflect the new state, and it is saved as "isPush".
                if (switchButton.isChecked()) {
                    Log.d("ischecked=====", switchButton.isChecked() + "");
                    PreferenceModel preferenceModel = PreferenceModel.instance(MyCenterActivity.this);
                    preferenceModel.saveSystemProperties("isPush", true, TypesEnum.BOOLEAN);
                } else {
                    Log.d("ischecked=====", switchButton.isChecked() + "");
                    PreferenceModel preferenceModel = PreferenceModel.instance(MyCenterActivity.this);
                    preferenceModel.saveSystemProperties("isPush", false, TypesEnum.BOOLEAN);
                }
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out clears the cache and removes the stored token and the last user
                // info, so isLogin-based checks see a logged-out state afterwards.
                DataCleanManager.cleanApplicationData(MyCenterActivity.this, "/auntsay/cache");
                PreferenceModel.instance(MyCenterActivity.this).removeSystemProperties("token");
                PreferenceModel.instance(MyCenterActivity.this).removeSystemProperties("last.login.user.info");
                Intent intent=new Intent(MyCenterActivity.this,RegisterActivity.class);
                intent.putExtra("goTo","frame");
                startActivity(intent);
                // Finishing here keeps the logged-in center screen off the back stack behind
                // RegisterActivity.
                MyCenterActivity.this.finish();
            }
        });

    }

    private void initView() {
        // The third argument hides the title bar's right side, so this screen has only a back icon
        // and a title.
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText("个人中心");
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCenterActivity.this.finish();
            }
        });
        // Measuring the cache can throw. In that case the label keeps its layout text and
        // cacheSize stays null.
        try {

            cacheSize = DataCleanManager.getCacheSize(MyApplication.cacheDir);
            trashTv.setText(cacheSize);
            Log.d("缓存大小为===========", cacheSize);
        } catch (Exception e) {
            Log.e("获取缓存大小失败......", e.toString());
        }
        // A logged-out user has no session to end, so the exit button is hidden. This is checked
        // only once, in onCreate.
        if (!isLogin()) {
            exitBtn.setVisibility(View.GONE);
        }

    }
}
