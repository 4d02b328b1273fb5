package com.garrivex.fuwyun.commonbase.net.api;

import android.os.Handler;
import android.os.Looper;

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit服务创建，地址与ApiRequest相同
 */
public class Api {
    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static synchronized <T> T createService(Class<T> service) {
        String baseUrl = BaseUrlConstants.APIURL + "/";
        // 地址改变时重新创建
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程，调用方直接更新界面
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitUrl = baseUrl;
        }
        return retrofit.create(service);
    }
}
