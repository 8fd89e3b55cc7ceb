/*
 * Key names for style package settings: package version, cached DSL engine version, DSL directory
 * path, and the outcome and error text of an update.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StyleConfigKeys {
    /**
     * 模板包版本键名
     */
    String stylePkgVerKey = "stylePkgVer";

    /**
     * 缓存DSL引擎版本键名
     */
    String cachedDslEngineVerKey = "cachedDslEngineVer";

    /**
     * DSL模版资源目录路径键名
     */
    String dslDirPathKey = "dslDirPath";

    /**
     * 下载最新模板包执行结果键名
     */
    String updateStyleResultKey = "updateStyleResult";

    /**
     * 下载最新模板包失败时错误信息键名
     */
    String updateErrorMsgKey = "updateErrorMsg";
}
