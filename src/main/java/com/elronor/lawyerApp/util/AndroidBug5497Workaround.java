/*
 * Keeps the first child of the content FrameLayout sized to the part of the window the soft
 * keyboard leaves visible. assistActivity hooks a global-layout listener onto that child. On each
 * layout pass, possiblyResizeChildOfContent compares the bottom of the visible frame with the root
 * view height. It then either sets an explicit child height or restores MATCH_PARENT.
 */
package com.elronor.lawyerApp.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下软键盘弹出时页面不缩小的问题（Android issue 5497）：按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        // content must be a FrameLayout that already has a child at index 0, or this line throws.
        child = ((FrameLayout) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Resizing only when the visible bottom has changed stops the requestLayout below from
        // causing the same resize on every layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = child.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root of 2000 px with a visible bottom of 1200 gives a difference of 800,
            // which is more than 500, so the height becomes 1200. A 100 px difference keeps
            // MATCH_PARENT.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // 键盘占去屏幕四分之一以上时认为键盘弹出
            params.height = heightDifference > usableHeightSansKeyboard / 4
                    ? usableHeightSansKeyboard - heightDifference : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
