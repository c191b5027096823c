/*
 * Saves the last logged-in user as a JSON string under the preference key "last.login.user.info"
 * and reads it back. Both methods go through PreferenceModel, and Gson handles the conversion in
 * both directions. Until setLastLoginUserInfo has run, the getter parses the default "{}".
 */
package com.branevo.auntsay.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.branevo.auntsay.utils.LogUtils;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.JsonUtils;

/**
 * 类描述：程序配置帮助类
 */
public class ApplicationConfigHelper {

    /**
     * 获取上一次登录时的用户信息
     */
    public static UserInfoVO getLastLoginedUserInfo(Context context) {
        PreferenceModel preference = PreferenceModel.instance(context);
        // Uses "{}" as the default, so with nothing saved the parse sees an empty object rather
        // than a missing value.
        String json = (String) preference.getSystemProperties("last.login.user.info" , "{}", TypesEnum.STRING);
        UserInfoVO userVO = new UserInfoVO();
        try {
            // If parsing throws, the error is logged and the blank UserInfoVO created above is
            // returned.
            userVO = JsonUtils.changeGsonTOOneBean(json,UserInfoVO.class);
        } catch (Exception e) {
            LogUtils.e("解析用户信息失败", e);
        }
        return userVO;
    }

    /**
     * 设置最近一次登录时的用户信息
     */
    public static void setLastLoginUserInfo(Context context, UserInfoVO userVO) {
        PreferenceModel preference = PreferenceModel.instance(context);
        preference.removeSystemProperties("last.login.user.info");
        preference.saveSystemProperties("last.login.user.info", new Gson().toJson(userVO), TypesEnum.STRING);
    }
}
