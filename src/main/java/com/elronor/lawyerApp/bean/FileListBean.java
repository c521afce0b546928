/*
 * One downloadable file entry, with a type such as "doc". Its url field has no key in the sample.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 文件列表
 */

public class FileListBean implements Serializable {
    /*"id": "1",
            "name": "123",
            "type": "doc",
            "create_time": "2016-08-22 13:51:23"*/

    public String id = "";
    public String name = "";
    public String type = "";
    public String url = "";
    public String create_time = "";
}
