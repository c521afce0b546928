/*
 * A dialog whose layout and theme come from the caller. An optional call re-anchors its window to
 * the bottom edge at full width.
 */
package com.elronor.lawyerApp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定布局和样式建的对话框。
 */
public class ScoreDialog extends Dialog {

    public ScoreDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }

    // 贴在窗口底部，占满宽度
    public void setParamsBotton() {
        Window window = getWindow();
        // The decor view's default padding is cleared so the content can reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
