/*
 * Keeps one progress dialog per context in a static map: show creates the dialog or reuses it, and
 * dismiss removes it. Entries for destroyed activities are dropped on the next show.
 */
package com.elronor.lawyerApp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 加载中对话框：每个 Context 至多一个。再次 show 只换文字；dismiss 可在未 show 时调用；
 * Activity 已结束时两者都不做事。
 */
public class LoadDialog {

    /**
     * The map holds strong references to its contexts until dismiss or a sweep in show removes
     * them.
     */
    private static final Map<Context, ProgressDialog> dialogs = new HashMap<>();

    public static void show(Context context, String message) {
        // 丢掉已销毁界面留下的对话框，免得一直持有那些 Activity
        Iterator<Context> it = dialogs.keySet().iterator();
        while (it.hasNext()) {
            if (isDestroyed(it.next())) {
                it.remove();
            }
        }
        if (isGone(context)) {
            return;
        }
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by touching outside it, so only dismiss closes it.
            dialogs.put(context, dialog);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        // The entry is removed before any other check, so a dismiss for a destroyed activity still
        // clears the map without touching the window.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing() && !isDestroyed(context)) {
            dialog.dismiss();
        }
    }

    private static boolean isGone(Context context) {
        // A finishing activity is treated as gone before it is destroyed, so no new dialog is
        // created while it closes.
        return context instanceof Activity && ((Activity) context).isFinishing() || isDestroyed(context);
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
