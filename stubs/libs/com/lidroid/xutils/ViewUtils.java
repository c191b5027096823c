// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: view injection of @ViewInject fields.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 按 @ViewInject 的 id 找到 View, 放进处理对象自己类里声明的字段
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			View view = root.findViewById(viewInject.value());
			// 找不到的 View, 或字段类型装不下它, 都跳过, 不让界面崩溃
			if (view == null || !field.getType().isInstance(view)) {
				Log.e("ViewUtils", "can not inject " + field.getName());
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException e) {
				Log.e("ViewUtils", "can not inject " + field.getName(), e);
			}
		}
	}
}
