/*
 * Holds app settings: about-us, registration-agreement and firm-intro texts, a ContactLawBean, and
 * a list of index_imgs.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;
import java.util.List;

public class SysSetBean implements Serializable {

    /**
     * contact_law : {"company_name":"22","company_addr":"22","phone":["22","22"],"map_url":"22"}
     */

    public String about_us = "";//关于我们
    public String reg_agreement = "";//注册协议
    public String law_intro = "";//律所介绍
    public ContactLawBean contact_law;
    /**
     * Null until assigned, like contact_law; check before iterating.
     */
    public List<String> index_imgs;

    public static class ContactLawBean implements Serializable {
        /**
         * company_name : 22
         * company_addr : 22
         * phone : ["22","22"]
         * map_url : 22
         */

        public String company_name = "";
        public String company_addr = "";
        public String map_url = "";
        /**
         * Holds several numbers, as the sample's two-element array shows; it is null until
         * assigned.
         */
        public List<String> phone;
    }
}
