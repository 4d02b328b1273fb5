/*
 * Turns any throwable from a request into an ApiException holding a category code and a short
 * Chinese summary in message. The original exception's message, or a fixed fallback, goes into
 * displayMessage. A ResultException keeps its own code and both texts. The codes are plain
 * constants shared with callers.
 */
package com.garrivex.fuwyun.commonbase.net.api.exception

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException

object CustomException {
    /**
     * 未知错误
     */
    const val UNKNOWN = 1000
    /**
     * 解析错误
     */
    const val PARSE_ERROR = 1001
    /**
     * 网络错误
     */
    const val NETWORK_ERROR = 1002
    /**
     * 请求错误
     */
    const val HTTP_ERROR = 1003
    /**
     * 接口返回成功
     */
    const val RESULT_SUCESS = 1
    /**
     * 接口返回错误
     */
    const val RESULT_FAIL = 2

    fun handleException(e: Throwable): ApiException {
        // UnknownHostException and SocketTimeoutException both get HTTP_ERROR, not NETWORK_ERROR.
        // Example: SocketTimeoutException("timeout") becomes ApiException(1003, "服务器响应超时",
        // "timeout").
        return when (e) {
            is JsonParseException, is JSONException, is ParseException ->
                ApiException(PARSE_ERROR, "数据异常", e.message ?: "未知错误")
            is ConnectException, is HttpRetryException ->
                ApiException(NETWORK_ERROR, "连接失败", e.message ?: "未知错误")
            is UnknownHostException ->
                ApiException(HTTP_ERROR, "网络未连接", e.message ?: "未知错误")
            is SocketTimeoutException ->
                ApiException(HTTP_ERROR, "服务器响应超时", e.message ?: "未知错误")
            is ResultException ->
                ApiException(e.code, e.message ?: "数据解析异常", e.displayMessage ?: "未知错误")
            else ->
                ApiException(UNKNOWN, "未知错误", e.message ?: "未知错误")
        }
    }
}
