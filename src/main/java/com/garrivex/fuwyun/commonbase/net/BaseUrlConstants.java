/*
 * Chooses the service base address once, when the class is initialized: the static block maps TYPE
 * to one of seven addresses, then a JVM system property named waiter.apiurl, if set, replaces it.
 */
package com.garrivex.fuwyun.commonbase.net;

public class BaseUrlConstants {
    private static int TYPE = 4;
    public static String APIURL = "";
    protected static int getUrlType() {
        return TYPE;
    }
    static {
        // With TYPE 4 the fourth case is taken; a TYPE outside 1 to 7 leaves APIURL empty unless
        // the property supplies one.
        switch (getUrlType()) {
            case 1:
                APIURL = "http://service.example/app-service/appNewService";//正式线上
                break;
            case 2:
                APIURL = "http://172.16.30.90:8089/app-outwork/appService";
                break;
            case 3:
                APIURL = "http://service.example:8088/app-service/appService";//线上副本
                break;
            case 4:
                APIURL = "http://service.example/service-cloud/appService";//测试线上
                break;
        case 5:
                APIURL = "http://10.10.136.114:8000/app-service/appNewService";
                break;
            case 6:
                APIURL = "http://203.0.113.10:10001/app-service/appNewService";
                break;
            case 7:
                APIURL = "http://172.16.100.41:8088/app-service/appNewService";
                break;
        }
        APIURL = System.getProperty("waiter.apiurl", APIURL);
    }
}
