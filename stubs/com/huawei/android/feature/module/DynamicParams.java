// Stand-in for the dynamic-feature DynamicParams: one constructor argument, its declared type and value.
package com.huawei.android.feature.module;

public class DynamicParams {
    final Class<?> type;
    final Object value;

    public DynamicParams(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }
}
