/*
 * Exception that carries a numeric code and the message given to Exception, plus a separate
 * displayMessage.
 */
package com.garrivex.fuwyun.commonbase.net.api.exception

data class ApiException @JvmOverloads constructor(var code: Int,
                         override var message: String = "",
                         var displayMessage: String = "") :  Exception(message)
