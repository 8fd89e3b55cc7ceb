/*
 * Callback that receives whether multiple union cards are supported.
 */
package com.huawei.nfc.carrera.util;

public interface QuerySupportMultipleUnionCardCallback {
    void onMultipleUnionCardSupportResult(boolean isSupported);
}
