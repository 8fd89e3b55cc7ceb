/*
 * Translates names used on Huawei-style ROMs (permissions, packages, classes, system properties,
 * fields, content authorities and intent actions) into their Honor equivalents by asking the
 * static lookup tables in the mapping package. Each adapt method follows the same rule: if the
 * table returns null or an empty string, the input is handed back unchanged, so callers always get
 * a usable name. Callers reach it through the shared instance from getInstance.
 */
package com.huawei.appgallery.thirdromadapter.honor;

import android.text.TextUtils;

import com.huawei.appgallery.thirdromadapter.IRomAdapter;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorAction;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorAuthority;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorClass;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorConfig;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorField;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorPackage;
import com.huawei.appgallery.thirdromadapter.honor.mapping.HonorPermission;

public class HonorAdapter implements IRomAdapter {
    public static HonorAdapter instance = new HonorAdapter();

    public static HonorAdapter getInstance() {
        return instance;
    }

    @Override
    public String adaptPermission(String permission) {
        String mapPermission = HonorPermission.mapPermission(permission);
        if (!TextUtils.isEmpty(mapPermission)) {
            return mapPermission;
        }
        return permission;
    }

    @Override
    public String adaptPackage(String packageName) {
        String mapPackage = HonorPackage.mapPackage(packageName);
        if (!TextUtils.isEmpty(mapPackage)) {
            return mapPackage;
        }
        return packageName;
    }

    /**
     * Checks the extended package table first and, when it has no entry, falls back to the
     * ordinary table through adaptPackage. So "com.huawei.trustspace" gives
     * "com.hihonor.trustspace", "com.huawei.photos" gives "com.hihonor.photos", and an unlisted
     * name comes back as is.
     */
    public String mapSpecialPackage(String packageName) {
        String mapPackage = HonorPackage.mapExtendedPackage(packageName);
        if (!TextUtils.isEmpty(mapPackage)) {
            return mapPackage;
        }
        return adaptPackage(packageName);
    }

    @Override
    public String adaptClass(String className) {
        String mapClass = HonorClass.mapClass(className);
        if (!TextUtils.isEmpty(mapClass)) {
            return mapClass;
        }
        return className;
    }

    @Override
    public String adaptConfig(String property) {
        String mapConfig = HonorConfig.mapConfig(property);
        if (!TextUtils.isEmpty(mapConfig)) {
            return mapConfig;
        }
        return property;
    }

    /**
     * Here field is the owning class name and value is the field name, passed in that order to
     * HonorField.mapField. When that lookup yields null, for example when the field is not in the
     * table, the original field name is returned.
     */
    @Override
    public String adaptField(String field, String value) {
        String mapField = HonorField.mapField(field, value);
        if (!TextUtils.isEmpty(mapField)) {
            return mapField;
        }
        return value;
    }

    @Override
    public String adaptAuthority(String authority) {
        String mapAuthority = HonorAuthority.mapAuthority(authority);
        if (!TextUtils.isEmpty(mapAuthority)) {
            return mapAuthority;
        }
        return authority;
    }

    @Override
    public String adaptAction(String action) {
        String mapAction = HonorAction.mapAction(action);
        if (!TextUtils.isEmpty(mapAction)) {
            return mapAction;
        }
        return action;
    }
}
