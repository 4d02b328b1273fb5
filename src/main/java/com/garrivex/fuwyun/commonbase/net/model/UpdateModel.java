/*
 * Serializable, read-only version update record; every field, including the force flag and
 * version, is text, so callers compare strings rather than numbers.
 */
package com.garrivex.fuwyun.commonbase.net.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateModel implements Serializable {
    //下载地址
    private String downloadUrl;
    //更新内容
    private String updateContent;
    //是否强制更新，"1"为强制
    private String forceUpdate;
    //版本号
    private String versions;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getVersions() {
        return versions;
    }
}
