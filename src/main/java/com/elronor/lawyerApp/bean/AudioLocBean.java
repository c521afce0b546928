/*
 * Pairs an audio url with a time held as a long.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

public class AudioLocBean implements Serializable {

    /**
     * time : 10000
     */

    public String url = "";
    public long time = 0L;
}
