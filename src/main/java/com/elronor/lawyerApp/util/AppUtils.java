/*
 * Looks up this app's own PackageInfo by its package name with no flags and returns its
 * versionCode. A failed lookup is only printed.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
    /**
     * 当前安装版本的versionCode，取不到时为0
     */
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
