package com.garrivex.fuwyun.commonbase.permission

/**
 * 单个权限的申请结果：已允许 / 拒绝 / 拒绝且不再询问(shouldShowRationale为false)
 */
class Permission @JvmOverloads constructor(val name: String, val granted: Boolean, val shouldShowRationale: Boolean = false)
