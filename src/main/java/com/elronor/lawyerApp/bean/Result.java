/*
 * Generic wrapper holding a reCode, a message codeTxt and a payload data of type T.
 */
package com.elronor.lawyerApp.bean;

public class Result<T> {
    public String reCode;
    /**
     * 提示信息
     */
    public String codeTxt;

    /**
     * Null until assigned, like reCode and codeTxt.
     */
    public T data;
}
