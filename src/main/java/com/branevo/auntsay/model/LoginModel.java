/*
 * Registers or logs in a user by posting profile fields to the USERS_URK endpoint, and the request
 * starts inside each constructor. On a statusCode "200" reply it saves the returned token and user
 * id where HTTP_REQUEST reads its headers. It also caches the user, then opens the screen named by
 * goTo. Failures dismiss the progress dialog and show a toast. After navigation, the register,
 * perfect-info and brand screens are finished through ActivityManager.
 */
package com.branevo.auntsay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.frame.FrameActivity;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.frame.fragment.BaseFragmentActivity;
import com.branevo.auntsay.activity.item.ApplyCommentActivity;
import com.branevo.auntsay.activity.item.BrandActivity;
import com.branevo.auntsay.activity.item.WriteCommentActivity;
import com.branevo.auntsay.activity.mine.AddressActivity;
import com.branevo.auntsay.activity.mine.MineInfoActivity;
import com.branevo.auntsay.activity.mine.MyTryoutActivity;
import com.branevo.auntsay.activity.mine.PerfectInfoActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.bean.LoginGsonBean;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：提交用户信息完成注册登录，成功后跳转到指定页面
 */
public class LoginModel {

    /**
     * Starts as an empty map, so with the one-argument constructor every res.get below returns
     * null.
     */
    private HashMap<String, Object> res = new HashMap<>();
    /**
     * Stays null with the one-argument constructor, so forwardIntent opens no screen and only
     * closes the login screens.
     */
    private String goTo ;
    private static final String FORWARD_MINE_INFO = "mineInfo";
    private static final String FORWARD_FRAME = "frame";
    private static final String FORWARD_APPLY_TRIAL = "applyTrial";
    private static final String FORWARD_WRITE_COMMENT = "writeComment";
    private static final String FORWARD_ADDRESS = "address";
    private static final String FORWARD_MY_TRYOUT = "myTryout";
    private Context context;
    /**
     * May be null; each callback checks it before dismissing.
     */
    private ProgressBarDialog progressBarDialog;

    /**
     * Sends the request at once with an empty profile and no destination.
     */
    public LoginModel(Context contex){
        this.context = contex;
        doLogin();
    }

    public LoginModel(Context context, HashMap<String, Object> res, String goTo,
                      ProgressBarDialog progressBarDialog ){
        this.context = context;
        this.res = res;
        this.goTo = goTo;
        this.progressBarDialog = progressBarDialog;
        doLogin();
    }

    private void doLogin() {
        Params params = new Params(context);
        params.put("phone", res.get("phone"));
        params.put("nickname", res.get("nickname"));
        params.put("gender", res.get("gender"));
        params.put("skin", res.get("skin"));
        params.put("birthday", res.get("birthday"));
        // The map keys use camelCase, such as headImageUrl and brandIdList, while the request
        // fields use snake_case.
        params.put("head_image_url", res.get("headImageUrl"));
        params.put("brand_id_list", res.get("brandIdList"));
        // Sends the device model with the profile.
        params.put("phone_type", Build.MODEL);

        // The path suffix is empty; USERS_URK is a post, which ignores it anyway.
        HTTP_REQUEST.USERS_URK.execute(params, "", new ResponseHandler(context) {

            @Override
            public void onRequestSuccess(JSONObject response) {
                if (progressBarDialog != null) progressBarDialog.dismiss();
                Log.d("result", response.toString());
                LoginGsonBean loginGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), LoginGsonBean.class);
                // Reads the user and token from the result object of the parsed reply.
                UserInfoVO userVO = loginGsonBean.result.user;
                String token = loginGsonBean.result.token;
                // These "token" and "user_id" keys are the ones HTTP_REQUEST.execute reads for
                // Authorization. They are stored before forwardIntent, so requests from the next
                // screen carry them.
                PreferenceModel.instance(context).saveSystemProperties("token", token, TypesEnum.STRING);
                // The user id is saved as a string because execute reads it with TypesEnum.STRING.
                PreferenceModel.instance(context).saveSystemProperties("user_id", "" + userVO.getUserId(), TypesEnum.STRING);
                // Also saves the user as JSON so ApplicationConfigHelper.getLastLoginedUserInfo
                // can restore it later.
                ApplicationConfigHelper.setLastLoginUserInfo(context, userVO);
                // The same user is pushed into the static holders of the activity,
                // fragment-activity and fragment base classes.
                BaseActivity.setUserVO(userVO);
                BaseFragmentActivity.setUserVO(userVO);
                BaseFragment.setUserVO(userVO);

                // 跳转并关闭所有的简易登录页和品牌页
                forwardIntent(userVO);
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                if (progressBarDialog != null) progressBarDialog.dismiss();
                ToastUtils.displayTextShort(context, "注册失败,请重新注册");
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                if (progressBarDialog != null) progressBarDialog.dismiss();
                ToastUtils.displayTextShort(context, "服务器出错,请联系管理员");
            }


        });
    }

    public void forwardIntent(UserInfoVO userVO){
        // goTo is compared through the constants, so a null or unknown value matches no branch.
        // Because the constants differ, at most one screen opens.
        if(FORWARD_MINE_INFO.equals(goTo)){
            Intent intent_mineInfo = new Intent(context, MineInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userVO", userVO);
            intent_mineInfo.putExtras(bundle);
            // Also passes isForward true to MineInfoActivity.
            intent_mineInfo.putExtra("isForward",true);
            context.startActivity(intent_mineInfo);
        }

        if(FORWARD_FRAME.equals(goTo)){
            Intent intent_frame = new Intent(context,FrameActivity.class);
            context.startActivity(intent_frame);
        }
        if(FORWARD_APPLY_TRIAL.equals(goTo)){
            Intent intent_applyComment = new Intent(context,ApplyCommentActivity.class);
            context.startActivity(intent_applyComment);
        }
        if(FORWARD_WRITE_COMMENT.equals(goTo)){
            Intent intent_writeComment = new Intent(context,WriteCommentActivity.class);
            context.startActivity(intent_writeComment);

        }
        if(FORWARD_ADDRESS.equals(goTo)){
            Intent intent_address = new Intent(context,AddressActivity.class);
            context.startActivity(intent_address);
        }
        if(FORWARD_MY_TRYOUT.equals(goTo)){
            Intent intent_myTryout = new Intent(context,MyTryoutActivity.class);
            context.startActivity(intent_myTryout);
        }

        //跳转后,关闭登录相关的页面
        List<Class<? extends Activity>> list = new ArrayList<>();
        list.add(RegisterActivity.class);
        list.add(PerfectInfoActivity.class);
        list.add(BrandActivity.class);
        ActivityManager.finishActivities(list);

    }




}
