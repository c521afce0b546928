/*
 * Static helpers check for null or empty strings, arrays, collections, editables and objects. A
 * TextWatcher limits the decimal places in an EditText and tidies leading zeros and a lone dot.
 */
package com.elronor.lawyerApp.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Collection;

/**
 * 文件名  : TextUtil.java
 * <p/>
 * 描述    : 针对文本内容的工具类
 */
public class TextUtil {


    /**
     * 判断
     *
     * @param field
     * @return
     */
    public static boolean isValidate(String field) {
        // Whitespace-only text counts as invalid: "  " gives false, while " a " gives true.
        if (null == field || "".equals(field.trim()))
            return false;
        return true;
    }

    /**
     * 判断
     *
     * @param field
     * @return
     */
    public static boolean isValidate(String[] field) {
        // Only the length is checked, so an array holding nulls or empty strings still counts as
        // valid.
        if (null == field || field.length <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isValidate(Collection<?> field) {
        if (null == field || field.size() <= 0) {
            return false;
        }
        return true;
    }


    /**
     * 通过TextUtils类的自带方法进行判空操作
     *
     * @param text
     * @return
     */
    public static boolean isEmpty(String text) {
        // Unlike isValidate, nothing is trimmed here, so " " is not empty.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        return false;
    }

    /**
     * Editable判空
     *
     * @param editable
     * @return 为空true 不为空false
     */
    public static boolean isEmpty(Editable editable) {
        return TextUtils.isEmpty(editable);
    }


    /**
     * 设置用户填写的小数点位数
     *
     * @param editText
     * @param NUM
     */
    public static void setEditTextAccuracy(final EditText editText, final int NUM) {

        // Each setText below runs this watcher again with the corrected text; for a non-negative
        // NUM that text passes the checks unchanged.
        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // The number of digits after the dot is length minus 1 minus the dot index.
                    // With NUM 2 and "3.456", 5-1-1=3 is more than 2. The text is cut at 1+2+1=4
                    // to "3.45", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > NUM) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + NUM + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // substring(0) returns the whole trimmed text, so only a bare "." matches; it
                // becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to just "0", so typing "05"
                // leaves "0" with the cursor after it.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Tests only for null; an empty string whose static type is Object counts as not empty.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }
}
