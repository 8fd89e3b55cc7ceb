package com.huawei.hms.fwkcom.utils;

/**
 * the utils about commonkit such as the commonKit_hms_abcd_xyz or commonKit_hms_abc
 *
 */
public class ShareLibUtils {
    /**
     * judge the commonKit or its plugin such as the commonKit_hms_abcd_xyz or commonKit_hms_abc
     *
     * @param libName the share lib name
     * @return boolean result,if the library is from commonkit return true, else return false
     */
    public static boolean isCommonKitShareLib (String libName){
        // Null returns false. The match is a case-sensitive prefix, so "commonkit_x" does not
        // count.
        return libName != null && libName.startsWith("commonKit_");
    }
}
