/*
 * A category pairing an id with a name.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 类别
 */

public class TypeBean implements Serializable {
    /*"id": "1",
            "name": "123131"*/
    public String id = "";
    public String name = "";
}
