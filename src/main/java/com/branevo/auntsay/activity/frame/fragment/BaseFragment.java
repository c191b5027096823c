/*
 * Base fragment that gives subclasses a shared image loader with two placeholder styles, login
 * checks, current-user lookup and slide animations. onCreate builds the image options that
 * subclasses use when loading images. The current user sits in a static field shared by every
 * instance and is refreshed from ApplicationConfigHelper on each getUserVO call. Back handling
 * runs from onKeyDown to onBackPress, which finishes the hosting activity.
 */
package com.branevo.auntsay.activity.frame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.mcall.CallFragment;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.Validators;

/**
 * @Description : Fragment 基类.
 */
public class BaseFragment extends CallFragment {

    /**
     * Static, so one value is shared by all BaseFragment instances; volatile, so a write on one
     * thread is visible on others.
     */
    private static volatile UserInfoVO userVO;

    protected DisplayImageOptions displayImageoptions;

    protected DisplayImageOptions displayImageoptions1;

    protected ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // The two option sets differ only in placeholder, bg_banner here and item_bg in
        // displayImageoptions1; both cache in memory and on disk and decode as RGB_565 to halve
        // memory per pixel.
        displayImageoptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.bg_banner) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_banner) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_banner) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        displayImageoptions1 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.item_bg) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.item_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.item_bg) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        // The token is read as a string preference that defaults to an empty string, so a missing
        // token counts as logged out.
        String token = (String) PreferenceModel.instance(getActivity()).getSystemProperties("token", "",
                TypesEnum.STRING);
        return !Validators.isEmpty(token);
    }

    /**
     * 获取当前登录用户信息
     */
    public UserInfoVO getUserVO() {
        // Each call reloads the last logged-in user, so any value passed to setUserVO is replaced
        // on the next read.
        userVO = ApplicationConfigHelper.getLastLoginedUserInfo(getActivity());
        return userVO;
    }

    /**
     * @param userVO
     *            the userVO to set
     */
    public static void setUserVO(UserInfoVO userVO) {
        BaseFragment.userVO = userVO;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key is handled and reported as consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress();
            result = true;
        }
        return result;
    }

    /**
     * 回退.
     */
    public void onBackPress() {
        this.getActivity().finish();
        this.getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void setEnterTransition(Object transition) {
        // The argument is not used; the superclass always receives the pull_in_left animation
        // resource id.
        super.setEnterTransition(R.anim.pull_in_left);
    }

    @Override
    public void setExitTransition(Object transition) {
        super.setExitTransition(R.anim.pull_in_left);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The animation has to be set right after the launch to apply to this switch, sliding the
        // new screen in from the right.
        this.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

}
