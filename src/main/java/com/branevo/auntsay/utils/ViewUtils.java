/*
 * Returns the screen size in pixels, measured from the display metrics on the first call and read
 * back from a stored preference afterwards, and checks whether a string matches a mobile number
 * pattern.
 */
package com.branevo.auntsay.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {
	public static int[] GetWindowWithHeight(Context context){
		PreferenceModel pm = PreferenceModel.instance(context);
		int[] size=new int[2];
		String widtheight = (String) pm.getSystemProperties("get_window_with_height", "", TypesEnum.STRING);
		//判断是不是第一次启动APP
		if(widtheight.equals("")||widtheight==null){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w_screen = dm.widthPixels;
			int h_screen = dm.heightPixels;
			size[0]=w_screen;
			size[1]=h_screen;
			//将宽和高保存在配置中
			String SaveWH=w_screen+","+h_screen;
			pm.saveSystemProperties("get_window_with_height",SaveWH , TypesEnum.STRING);
		}else{
			String[] swh=widtheight.split(",");
			 size[0]=Integer.valueOf(swh[0]);
			  size[1]=Integer.valueOf(swh[1]);
		}
		return size;
	}
	/**
	 * @param mobiles
	 * @return 验证手机号
	 */
	public static final boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: eleven digits, the first 1 and the second 3, 5
		// or 8.
		Pattern p = Pattern.compile("[1][358]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}

}
