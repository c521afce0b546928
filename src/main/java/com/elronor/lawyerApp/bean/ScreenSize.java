package com.elronor.lawyerApp.bean;

/**
 * 获取屏幕尺寸的实体类
 */
public class ScreenSize {

    //屏幕宽度(像素)
    public int screenW = 0;
    //屏幕高度高(像素)
    public int screenH = 0;

}
