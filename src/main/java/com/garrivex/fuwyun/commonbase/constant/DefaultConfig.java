/*
 * Static string constants for configuration: two identifiers and the key "islog"; the class has no
 * behavior.
 */
package com.garrivex.fuwyun.commonbase.constant;

public class DefaultConfig {

    public static final String BUGLY_APPID="YOUR_BUGLY_APPID";
    public static final String BUGLY_TOKEN="YOUR_BUGLY_TOKEN";


    public final static String IS_LOG = "islog";
}
