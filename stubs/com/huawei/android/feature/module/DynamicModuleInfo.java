// Stand-in for the dynamic-feature DynamicModuleInfo: a module's name.
package com.huawei.android.feature.module;

public class DynamicModuleInfo {
    public final String moduleName;

    public DynamicModuleInfo(String moduleName) {
        this.moduleName = moduleName;
    }
}
