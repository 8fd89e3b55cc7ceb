/*
 * Provides the same adaptation calls as HonorAdapter for Huawei ROMs, but every method returns its
 * input untouched, so callers can use either adapter without checking which ROM they run on.
 */
package com.huawei.appgallery.thirdromadapter.hw;

import com.huawei.appgallery.thirdromadapter.IRomAdapter;

/**
 * 华为ROM适配器 - 空实现
 * 不需要做任何映射，直接返回原始字符串
 */
public class HwAdapter implements IRomAdapter {
    public static HwAdapter instance = new HwAdapter();

    public static HwAdapter getInstance() {
        return instance;
    }

    @Override
    public String adaptPermission(String permission) {
        // 华为ROM不需要映射权限，直接返回
        return permission;
    }

    @Override
    public String adaptPackage(String packageName) {
        // 华为ROM不需要映射包名，直接返回
        return packageName;
    }

    @Override
    public String adaptClass(String className) {
        // 华为ROM不需要映射类名，直接返回
        return className;
    }

    @Override
    public String adaptConfig(String property) {
        // 华为ROM不需要映射配置项，直接返回
        return property;
    }

    /**
     * Returns value rather than field, matching HonorAdapter, where field carries the class name
     * and value the field name.
     */
    @Override
    public String adaptField(String field, String value) {
        // 华为ROM不需要映射字段，直接返回
        return value;
    }

    @Override
    public String adaptAuthority(String authority) {
        // 华为ROM不需要映射authority，直接返回
        return authority;
    }

    @Override
    public String adaptAction(String action) {
        // 华为ROM不需要映射Action，直接返回
        return action;
    }
}
