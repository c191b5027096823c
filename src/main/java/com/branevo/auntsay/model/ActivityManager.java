/*
 * Keeps a static, app-wide list of Activity instances in the order they were added. It can finish
 * them by instance, by class, or all at once. Activities are listed only when callers use
 * addActivity and removeActivity. The copy-on-write list lets the loops keep iterating while
 * entries are removed.
 */
package com.branevo.auntsay.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity管理器
 */
public class ActivityManager {

	private static List<Activity> activities = new CopyOnWriteArrayList<>();

	public static void addActivity(Activity activity){
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishTopActivity(Class<? extends Activity> clazz) {
		// Treats the last-added entry as the top; an empty list makes get(-1) throw.
		Activity top = activities.get(activities.size() - 1);
		if (top.getClass().equals(clazz)) {
			// finish runs only if this call actually removed the entry.
			if (activities.remove(top)) {
				top.finish();
			}
		}
	}

	public static void finishAllActivities(){
		// Finishes each activity but leaves it in the list; it stays there until removeActivity is
		// called.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * 关闭指定的Activity
	 *
	 * @param activity 要关闭的Activity
	 */
	public synchronized static void finishActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}


	/**
	 * 关闭除指定类型之外的全部Activity
	 */
	public static void finishAllActivitiesExceptOneActivity(Class<? extends Activity> activity) {
		for (Activity act : activities) {
			// The class is matched exactly, so subclasses of the kept type are finished too.
			if (!act.getClass().equals(activity)) {
				act.finish();
			}
		}
	}


	/**
	 * 结束指定的Activity
	 */
	public static void finishActivities(List<Class<? extends Activity>> finishActivities) {
		List<Activity> removeActivities = new ArrayList<Activity>();
		for (Class<? extends Activity> actClazz : finishActivities) {
			Iterator<Activity> iter = activities.iterator();
			while (iter.hasNext()) {
				Activity act = iter.next();
				if (act.getClass().equals(actClazz)) {
					removeActivities.add(act);
					act.finish();
				}
			}
		}
		// Removes the finished activities in one step after both loops, so the iterators above
		// walk an unchanged list.
		activities.removeAll(removeActivities);
	}
}
