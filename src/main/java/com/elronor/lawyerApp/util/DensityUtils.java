/*
 * Rounds by adding 0.5 before truncating, so 3 dp at density 1.5 is 4.5, which gives 5 px.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
