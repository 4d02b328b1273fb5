/*
 * Puts the fragment for a tag into a container in one transaction. With reuse, the current
 * fragment is detached and an existing tagged fragment is re-attached. Otherwise the current
 * fragment is removed and a fresh instance is created.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentOperateUtil {

    /**
     * 把tag对应的fragment放入容器；reuse为true时复用已有的同tag实例(detach/attach)，否则新建替换
     */
    public static Fragment replaceFragment(FragmentManager manager, Class<? extends Fragment> clazz, int containerId,
                                           String tag, Bundle bundle, boolean reuse) {
        // When reuse is false this is always null, so a new instance is created even if one with
        // the tag exists.
        Fragment fragment = reuse ? manager.findFragmentByTag(tag) : null;
        Fragment current = manager.findFragmentById(containerId);
        FragmentTransaction transaction = manager.beginTransaction();
        // When the tagged fragment already fills the container, it is left in place and only
        // attached again.
        if (current != null && current != fragment) {
            if (reuse) {
                transaction.detach(current);
            } else {
                transaction.remove(current);
            }
        }
        if (fragment == null) {
            try {
                // The class needs a public no-argument constructor, otherwise creation fails with
                // IllegalArgumentException.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("无法创建 " + clazz.getName(), e);
            }
            fragment.setArguments(bundle);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        // The commit is asynchronous, so the returned fragment may not be added yet when this
        // method returns. State loss is accepted if this runs after state has been saved.
        transaction.commitAllowingStateLoss();
        return fragment;
    }
}
