/*
 * Callback receiving an int support result; the two constants name defined result values.
 */
package com.huawei.protocol.listener;

public interface QueryPetalPaySupportListener {
    public static final int SUPPORT_UNKNOWN = -1;
    public static final int SUPPORT_YES = 0;

    void onQuerySupportResult(int result);
}
