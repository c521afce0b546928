/*
 * Pairs an apk_url with a version string such as "1.2". String order puts "1.10" before "1.2".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * apk版本升级实体类
 */

public class VersionBean implements Serializable {

    /**
     * version : 1.2
     */

    public String apk_url = "";
    public String version = "";
}
