/*
 * Keeps the last toast so that each new message cancels the one still showing instead of queueing
 * behind it.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具，新的提示替换上一条
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so that the stored toast does not hold on to the
        // caller's context.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
