/*
 * Exposes one AppJoint implementation per module service interface, so modules open each other's
 * screens through these properties; each is resolved on first access and then reused.
 */
package com.garrivex.fuwyun.commonbase.router

import com.garrivex.fuwyun.commonbase.router.service.LoginService
import com.garrivex.fuwyun.commonbase.router.service.MainService
import com.garrivex.fuwyun.commonbase.router.service.OrderService
import com.garrivex.fuwyun.commonbase.router.service.PersonalService
import io.github.prototypez.appjoint.AppJoint

object  RouterManager {
    @JvmStatic
    val mainService by lazy { AppJoint.service(MainService::class.java)   }
    @JvmStatic
    val loginService  by lazy { AppJoint.service(LoginService::class.java) }
    @JvmStatic
    val personalService  by lazy { AppJoint.service(PersonalService::class.java)   }
    @JvmStatic
    val orderService  by lazy { AppJoint.service(OrderService::class.java)   }

}
