/*
 * Maps the single Huawei content authority listed here to its Honor counterpart, returning null
 * for any other authority.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;
import java.util.Map;

public class HonorAuthority {
    public static final Map<String, String> authorityMap = new HashMap<String, String>();

    static {
        authorityMap.put("com.huawei.parentcontrol", "com.hihonor.parentcontrol");
    }

    public static String mapAuthority(String authority) {
        return authorityMap.get(authority);
    }
}
