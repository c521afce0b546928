/*
 * Declares an empty class with no fields and no methods.
 */
package com.elronor.lawyerApp.bean;

public class BaseBean {
}
