package com.huawei.hmf.services.ui.internal;

/**
 * Who started a module activity: the calling package and its module.
 */
public class CallingInfo {
    public String packageName;

    public String moduleName;
}
