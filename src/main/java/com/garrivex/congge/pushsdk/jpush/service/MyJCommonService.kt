/*
 * Subclasses the JPush JCommonService without overriding or adding anything.
 */
package com.garrivex.congge.pushsdk.jpush.service

import cn.jpush.android.service.JCommonService

class MyJCommonService : JCommonService()
