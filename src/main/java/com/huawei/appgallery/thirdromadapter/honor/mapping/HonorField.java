/*
 * Resolves a field name in two steps: the class name is first translated through HonorClass, then
 * the translated name selects an inner table of field names.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import android.text.TextUtils;

import java.util.HashMap;

public class HonorField {
    public static final HashMap<String, HashMap<String, String>> fieldMap = new HashMap<String, HashMap<String, String>>();

    public static String mapField(String className, String fieldName) {
        String mappedClassName = HonorClass.mapClass(className);
        if (TextUtils.isEmpty(mappedClassName)) {
            return fieldName;
        }
        // The inner table is keyed by the Honor class name, not the original one.
        HashMap<String, String> mapFieldName = fieldMap.get(mappedClassName);
        if (mapFieldName == null || mapFieldName.size() == 0) {
            return fieldName;
        }
        // Returns null when the field is missing from a non-empty inner table, whereas the earlier
        // branches return the field name itself.
        return mapFieldName.get(fieldName);
    }
}
