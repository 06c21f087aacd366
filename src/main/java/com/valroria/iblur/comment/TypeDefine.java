/*
 * Holds shared constants: ad identifiers, the preference file name and its keys, and the default
 * save folder used when no path is stored.
 */
package com.valroria.iblur.comment;

public class TypeDefine {
    public static final String USER_APPID =  "YOUR_APP_ID";
    public static final String USER_APPWALL_POSID  = "YOUR_APPWALL_POSID";
    public static final String USER_BANNER_POSID = "YOUR_BANNER_POSID";

    /**
     * Ten days in milliseconds: 10*24*60*60*1000 = 864,000,000, which fits in int before widening
     * to long.
     */
    public static final long TIME_DELY = 10*24*60*60*1000;

    public static final String PREFERENCE_NAME = "USER";
    //user pre keys
    public  static final String CLICK_TIME  = "click_time";
    public static final String SAVE_PATH = "save_path";

    public  static final String DEFAULT_SAVE_PATH = "/sdcard/DCIM/";
}
