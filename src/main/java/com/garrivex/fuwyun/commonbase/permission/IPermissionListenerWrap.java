/*
 * Groups two permission callback contracts: IPermissionListener reports the outcome of a request
 * (granted, denied, rationale needed or never ask again), while IEachPermissionListener receives a
 * single accepted Permission.
 */
package com.garrivex.fuwyun.commonbase.permission;

public interface IPermissionListenerWrap {
    /**
     * 权限回调监听
     */
    interface IPermissionListener{

        /**
         * 获取到权限
         */
        void onAccepted();

        /**
         * 权限申请被拒绝
         */
        void OnPermissionDenied();

        /**
         * 显示权限说明弹窗
         */
        void onShowRationale();

        /**
         * 提示死不接受
         */
        void showNeverAskAgain();

    }

    interface IEachPermissionListener{
        void onAccepted(Permission permission);
    }
}
