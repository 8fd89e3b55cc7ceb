package com.huawei.pay.logic.agreement;

import com.huawei.pay.logic.hccm.PropertyUtils;

/**
 * Reads an Android system property, such as the keys in SystemPropertyValues.
 */
public class PropertyUtil {
    /**
     * Returns "" when the property is unset and null when it cannot be read.
     */
    public static String getProperty(String key) {
        return PropertyUtils.getProperty(key, "");
    }
}
