/*
 * Holds object storage upload settings as strings: access key id and secret, security token with
 * its Expiration, Bucket, EndPoint and Domain.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 阿里云oss配置
 */

public class FileOsBean implements Serializable {

    public String AccessKeySecret = "";
    public String AccessKeyId = "";
    public String Expiration = "";
    public String SecurityToken = "";
    public String Bucket = "";
    public String EndPoint = "";
    public String Domain = "";
}
