/*
 * Renders any object into a fresh builder with the shared comma-separated signing renderer; null
 * yields "".
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

public class ToStringUtil {

    public static String signString(final Object obj) {
        final StringBuilder buffer = new StringBuilder();
        CommonSignToString.INSTANCE.toString(obj, buffer);
        return buffer.toString();
    }

}
