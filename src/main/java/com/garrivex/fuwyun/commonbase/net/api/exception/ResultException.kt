package com.garrivex.fuwyun.commonbase.net.api.exception

/**
 * 接口返回的业务错误，code为服务器的结果码
 */
class ResultException(val code: Int, message: String?, val displayMessage: String?) : RuntimeException(message)
