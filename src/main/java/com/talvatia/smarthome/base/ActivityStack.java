/*
 * Keeps a public static list of the activities passed to addActivity, in insertion order and with
 * duplicates kept. finishAll calls finish on each of them in that order. It also inherits the
 * static accessors of Options.
 */
package com.talvatia.smarthome.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈式管理
 *
 */
public final class ActivityStack extends Options {
    public static List<Activity> activities = new ArrayList<>();

    /**
     * 将Activity 添加至栈列表
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 结束所有Activity */
    public static void finishAll() {
        if (null != activities && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }
}
