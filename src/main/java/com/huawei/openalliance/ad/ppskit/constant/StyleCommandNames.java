/*
 * Command names for querying the style package version and for downloading the latest style
 * package.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StyleCommandNames {
    /**
     * 查询模板包版本命令
     */
    String queryStylePkgVerMethod = "queryStylePkgVer";

    /**
     * 下载最新模板包命令
     */
    String updateStyleMethod = "updateStyle";
}
