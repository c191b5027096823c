/*
 * Shared base for the app's activities. onCreate hides the title bar, locks portrait orientation,
 * registers the activity with ActivityManager, builds two image option sets and records the screen
 * size, and onDestroy unregisters it. The back key and every startActivity call get mirrored slide
 * animations, and subclasses override onBackPress to change back behaviour. Login state is read
 * from the "token" preference, while the current user is cached in a static field shared by all
 * instances.
 */
package com.branevo.auntsay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.model.ActivityManager;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.Validators;

/**
 * 作用：Activity父类（统一处理Activity返回事件等）
 */
public class BaseActivity extends Activity {

    protected ImageLoader imageLoader;

    protected DisplayImageOptions displayImageoptions;
    /**
     * Same settings as displayImageoptions but with bg_user1 as the stub, empty-URI and failure
     * image; RGB_565 uses 2 bytes per pixel instead of 4.
     */
    protected DisplayImageOptions displayImageoptions1;

    protected int screenWidth, screenHeight;// 屏幕

    /**
     * Static and volatile so a value set through setUserVO is visible to every activity and
     * thread.
     */
    private volatile static UserInfoVO userVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注意要在setContentView前调用，否则会报错
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.imageLoader = ImageLoader.getInstance();

        // Paired with removeActivity in onDestroy so destroyed activities leave the registry.
        ActivityManager.addActivity(this);

        displayImageoptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.item_bg)
                .showImageForEmptyUri(R.mipmap.item_bg)
                .showImageOnFail(R.mipmap.item_bg)
                .cacheInMemory(true) // default false
                .cacheOnDisc(true) // default false
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        displayImageoptions1 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.bg_user1)
                .showImageForEmptyUri(R.mipmap.bg_user1)
                .showImageOnFail(R.mipmap.bg_user1)
                .cacheInMemory(true) // default false
                .cacheOnDisc(true) // default false
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixel size of the default display, read once per creation for subclasses to size views.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDownOperated = false;

        // Only the back key is consumed and routed to onBackPress; other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isKeyDownOperated = true;
            onBackPress();
        }

        return isKeyDownOperated;
    }

    public void onBackPress() {
        finish();
        // 如要默认的动画效果，注释掉这句话
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after every launch, so new screens slide in from the right while onBackPress slides
        // them out to the left.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public UserInfoVO getUserVO() {
        // Rereads the last logged-in user on each call, so a value stored by setUserVO is
        // overwritten here.
        userVO = ApplicationConfigHelper.getLastLoginedUserInfo(this);
        return userVO;
    }

    public static void setUserVO(UserInfoVO userVO) {
        BaseActivity.userVO = userVO;
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    public boolean isLogin() {
        PreferenceModel preferenceModel = PreferenceModel
                .instance(this);
        String token = (String) preferenceModel.getSystemProperties("token", "", TypesEnum.STRING);
        // The token defaults to the empty string, so a user who never logged in counts as logged
        // out.
        if (Validators.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

}
