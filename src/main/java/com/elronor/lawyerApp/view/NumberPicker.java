/*
 * Wraps the platform number picker in a frame so callers use this class's own Formatter and
 * listener types. Every setter goes straight through to the inner picker, which holds all the
 * state. Set min and max before setValue, because the inner picker clamps the value to its range.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 时间弹窗里的数字滚轮：包着系统 NumberPicker，回调里传的是本类。setValue 不触发回调，用户滚动才触发。
 */
public class NumberPicker extends FrameLayout {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private android.widget.NumberPicker picker;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.NumberPicker(context);
        // 只能滚动选值，不弹输入法
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }

    /**
     * The formatter is adapted on every call, replacing any earlier one. It receives raw values
     * between min and max.
     */
    public void setFormatter(final Formatter formatter) {
        picker.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        picker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                // The listener receives this wrapper rather than the inner picker, so the callback
                // can compare it with the picker it holds.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
