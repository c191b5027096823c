/*
 * Turns incoming push broadcasts into a system notification that opens the notice screen.
 * onReceive first reads the "isPush" preference (default true) and does nothing when it is off.
 * Otherwise it accepts only broadcasts with the expected action, parses the JSON under the
 * "com.avos.avoscloud.Data" extra, and posts its "message" as a notification whose tap launches
 * NoticeActivity with that text.
 */
package com.branevo.auntsay;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;
import com.branevo.auntsay.activity.mine.NoticeActivity;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
	private static final String TAG = "CustomReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		JSONObject json;
		PreferenceModel preferenceModel = PreferenceModel.instance(context);
		boolean isPush = (Boolean) preferenceModel.getSystemProperties("isPush",
				true, TypesEnum.BOOLEAN);
		if (isPush) {
			try {
				// A null action, missing extras, malformed JSON or an absent "message" key all
				// land in the catch below, which only prints the trace, so no notification is
				// shown.
				if (intent.getAction().equals("www.yimashuo.com")) {

					json = new JSONObject(
							intent.getExtras().getString(
									"com.avos.avoscloud.Data"));
					String msg = json.getString("message");

					Intent resultIntent = new Intent(
							AVOSCloud.applicationContext, NoticeActivity.class);
					resultIntent.putExtra("message", msg);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
					// "message" extra is replaced by the newest push.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							AVOSCloud.applicationContext, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							AVOSCloud.applicationContext)
							.setSmallIcon(R.mipmap.logo)
							.setContentTitle(
									AVOSCloud.applicationContext.getResources()
											.getString(R.string.app_name))
							.setContentText(msg).setTicker(msg);

					// 添加pendingIntent
					mBuilder.setContentIntent(pendingIntent);
					// 点击自动关闭通知栏
					mBuilder.setAutoCancel(true);
					// 设置id
					int mNotificationId = 10086;

					NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext
							.getSystemService(Context.NOTIFICATION_SERVICE);

					// The id is fixed, so each new push replaces the previous notification instead
					// of stacking.
					mNotifyMgr.notify(mNotificationId, mBuilder.build());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
