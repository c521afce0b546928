package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 收藏
 */

public class CollectBean implements Serializable {
    /*"status": "0"*/
    public String status = "";
}
