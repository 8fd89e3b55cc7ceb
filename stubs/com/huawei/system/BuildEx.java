/*
 * Stand-in for the ROM's extended build information. This build runs on plain Android: the OS
 * brand is "android".
 */
package com.huawei.system;

public final class BuildEx {
    private BuildEx() {
    }

    public static String getOsBrand() {
        return "android";
    }
}
