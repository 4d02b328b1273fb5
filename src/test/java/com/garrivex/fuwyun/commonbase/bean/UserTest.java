/*
 * Checks the stored-user round trip: saving an employee marks the device logged in, makes it the
 * current user and writes its tenant id to shared preferences. The copy read back through SPUtil
 * is a different object with the same fields, and clearing resets the login flag, the current user
 * and the stored user id.
 */
package com.garrivex.fuwyun.commonbase.bean;

import android.app.Application;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserTest {

    @Test
    public void saveReadAndClearUser() {
        // The fresh Robolectric application has nothing stored, so isLogin starts false.
        CommonExt.init(RuntimeEnvironment.getApplication());
        assertFalse(User.isLogin());

        // Employee is an inner class of PersonalBean, so an outer instance is needed to construct
        // it.
        PersonalBean.Employee employee = new PersonalBean().new Employee();
        employee.setId("w1");
        employee.setTenantsId("t1");
        employee.setWaiterName("张三");
        User.saveCurrentUser(employee);

        assertTrue(User.isLogin());
        assertEquals("w1", User.getCurrentUser().getId());
        assertEquals("t1", SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
        // the stored copy comes back through serialization
        PersonalBean.Employee stored = SPUtil.getObjectFromShare(Constants.INSTANCE.getUSER_DATA());
        assertNotSame(employee, stored);
        assertEquals("张三", stored.getWaiterName());

        User.clearCurrentUser();
        assertFalse(User.isLogin());
        assertNull(User.getCurrentUser());
        // A cleared id reads back as the empty string, not null.
        assertEquals("", SPUtil.getString(Constants.INSTANCE.getUSER_ID()));
    }
}
