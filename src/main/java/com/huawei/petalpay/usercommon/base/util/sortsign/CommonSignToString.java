/*
 * Shared SignToString renderer using ',' between collection elements and map entries.
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

public class CommonSignToString extends SignToString {
    public static final BaseToString INSTANCE = new CommonSignToString();

    public CommonSignToString() {
        super(',');
    }
}
