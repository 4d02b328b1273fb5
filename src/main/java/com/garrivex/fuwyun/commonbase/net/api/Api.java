/*
 * Builds Retrofit service proxies against the current base address, caching one Retrofit instance
 * and rebuilding it only when the address changes. Each response body is first decoded with Gson
 * and then screened by ResultCheck, so success callbacks see only successful replies.
 */
package com.garrivex.fuwyun.commonbase.net.api;

import android.os.Handler;
import android.os.Looper;

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;
import com.garrivex.fuwyun.commonbase.net.api.exception.CustomException;
import com.garrivex.fuwyun.commonbase.net.api.exception.ResultException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit服务创建，地址与ApiRequest相同
 */
public class Api {
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * synchronized guards the check-then-build on the two static fields, so concurrent callers
     * never build two instances for one address.
     */
    public static synchronized <T> T createService(Class<T> service) {
        String baseUrl = BaseUrlConstants.APIURL + "/";
        // 地址改变时重新创建
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            // ResultCheck is registered before Gson, so it claims every body converter and
            // delegates the actual parsing to the next factory, Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new ResultCheck())
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程，调用方直接更新界面
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitUrl = baseUrl;
        }
        return retrofit.create(service);
    }

    /** 服务器结果码不为"1"时抛出ResultException，回调走onError并带服务器的提示 */
    private static class ResultCheck extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Service methods must return ApiResponse types, since the delegate's result is used
            // as one.
            Converter<ResponseBody, ApiResponse<?>> gson = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                ApiResponse<?> response = gson.convert(body);
                // Calling equals on the literal keeps a null code from throwing; a null code
                // counts as failure.
                if (!"1".equals(response.getCode())) {
                    throw new ResultException(CustomException.RESULT_FAIL, response.getMessage(), response.getMessage());
                }
                return response;
            };
        }
    }
}
