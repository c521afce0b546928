/*
 * Holds two int fields, name and img, which default to 0.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {
    public int name;
    public int img;
}
