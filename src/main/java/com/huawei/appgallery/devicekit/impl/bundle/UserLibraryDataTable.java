package com.huawei.appgallery.devicekit.impl.bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Short ids for shared library names, as GlExtensionsDataTable has for GL extensions. Names without an id in
 * TABLE are reported unchanged.
 */
public class UserLibraryDataTable {
    public static final Map<String, String> TABLE = new HashMap<>();

    public static String resolve(String name) {
        return TABLE.containsKey(name) ? TABLE.get(name) : name;
    }
}
