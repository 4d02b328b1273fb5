/*
 * Adapts Retrofit's callback for ApiResponse-wrapped bodies into two abstract hooks: onSuccesses
 * for a 2xx reply that has a body, and onError for everything else. HTTP errors and transport
 * failures both reach onError as an ApiException, and onFinally runs after either path.
 */
package com.garrivex.fuwyun.commonbase.net.api.callback;

import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.exception.CustomException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Api请求返回的回调，对错误进行统一的处理，或者其它统一事件。
 *
 * @param <T> 请求得到的数据
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {

    /**
     * 请求成功的数据处理
     *
     * @param call 请求的call
     * @param data 请求成功返回的数据
     */
    public abstract void onSuccesses(Call<ApiResponse<T>> call, ApiResponse<T> data);

    /**
     * 请求错误时处理
     *
     * @param call 请求的call
     * @param e    {@link ApiException}异常的具体描述信息
     */
    public abstract void onError(Call<ApiResponse<T>> call, ApiException e);

    public void onStart() {
    }

    public void onFinally() {

    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        ApiResponse<T> body = response.body();
        // A 2xx status with a null body, such as a 204 reply, is reported as a network error, not
        // a success.
        if (response.isSuccessful() && body != null) {
            onSuccesses(call, body);
        } else {
            onError(call, new ApiException(CustomException.NETWORK_ERROR, "网络错误", response.message()));
        }

        // Runs after onSuccesses or onError has returned, on both branches.
        onFinally();
    }

    /**
     * Holds the exception built by the latest onFailure call before it is handed to onError.
     */
    private ApiException apiException;

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable e) {
        // An ApiException from upstream is passed on unchanged; any other Throwable is converted
        // by CustomException.
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else {
            //将Throwable 转换为自定义的ApiException
            apiException = CustomException.INSTANCE.handleException(e);
        }
        onError(call, apiException);

        onFinally();
    }

}
