/*
 * A SeekBar that only shows progress set from code: onTouchEvent returns false without calling
 * super, so touches never move the thumb.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SeekBarView extends SeekBar {

    public SeekBarView(Context context) {
        super(context);
    }
    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 不响应触摸，禁止拖动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


}
