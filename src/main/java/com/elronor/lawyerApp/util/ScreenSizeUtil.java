/*
 * Reads the display's current width and height in pixels from the context's resources into a new
 * ScreenSize on each call.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elronor.lawyerApp.bean.ScreenSize;

/**
 * 屏幕宽高（像素）
 */
public class ScreenSizeUtil {
    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.screenW = dm.widthPixels;
        size.screenH = dm.heightPixels;
        return size;
    }
}
