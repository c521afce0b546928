/*
 * Eagerly created singleton that collects every Activity passed to addActivity, each wrapped in a
 * WeakReference. Entries are only ever appended here, and a reference reads null once its Activity
 * has been collected.
 */
package com.elronor.lawyerApp.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内打开过的页面列表（弱引用，不阻止页面回收）
 */
public class ExitApplication {
    private static final ExitApplication instance = new ExitApplication();
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static ExitApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }
}
