package com.huawei.uikit.hwradiobutton;

/**
 * 编译配置类
 */
public final class BuildConfig {
    /**
     * 文件编译类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 是否为调试版本
     */
    public static final boolean DEBUG = false;
    /**
     * 应用程序包名
     */
    public static final String APPLICATION_ID = "com.huawei.uikit.hwradiobutton";
}
