/*
 * Pairs an upload key with the local File to send.
 */
package com.elronor.lawyerApp.bean;

import java.io.File;

/**
 * oos上传文件实体类
 */

public class UpFileBean {
    public String key = "";
    public File file;

    /**
     * Leaves key as "" and file null, so both must be set before use.
     */
    public UpFileBean() {
    }

    public UpFileBean(String key, File file) {
        this.key = key;
        this.file = file;
    }
}
