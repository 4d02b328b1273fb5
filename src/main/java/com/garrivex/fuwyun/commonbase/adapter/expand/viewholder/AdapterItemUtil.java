/*
 * Numbers distinct item objects in first-seen order; indexOfValue compares by reference, so only
 * the same instance gets the same number back.
 */
package com.garrivex.fuwyun.commonbase.adapter.expand.viewholder;

import android.util.SparseArray;

/**
 * Desc:通过位置获取Item的类型帮助类
 */

public class AdapterItemUtil {
    // 类型标识符(key-->index,value--->AbstractAdapterItem)
    private SparseArray<Object> typeSArr = new SparseArray<>();

    public int getIntType(Object object) {
        // 如果不存在该类型,则加入
        int index = typeSArr.indexOfValue(object);
        if (index == -1) {
            // Keys run from 0 to size-1 without gaps, so size is always the next free index: the
            // first object gets 0, the second 1.
            index = typeSArr.size();
            typeSArr.put(index, object);
        }
        return index;// 下标
    }
}
