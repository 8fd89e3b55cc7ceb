/*
 * Integer type codes 0 to 7, one per constant with none repeated, and 0 reserved for
 * TYPE_UNDEFINED; they are plain ints, so the compiler does not check them.
 */
package com.huawei.membership.sdk.constants;

public final class Types {
    public static final int TYPE_CIRCLE = 5;
    public static final int TYPE_LAUNCH = 1;
    public static final int TYPE_MEDAL = 4;
    public static final int TYPE_REST_CLIENT = 3;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_SHARE_ENTRY = 6;
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_WEB_AUTO_INIT = 7;
}
