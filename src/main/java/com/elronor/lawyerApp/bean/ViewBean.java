/*
 * Groups three widget references, ageEdit, numLinear and numEdit, so they can be handled as a
 * unit.
 */
package com.elronor.lawyerApp.bean;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 滚动条
 */

public class ViewBean implements Serializable {
    /*注意：见证者才执行numEdit里面的值*/
    public EditText ageEdit;
    public LinearLayout numLinear;
    public TextView numEdit;
}
