/*
 * Receives a polled transaction's final result code, error code, message and cause code.
 */
package com.huawei.petalpay.usercommon.function.redpacket.http.util;

public interface TimeNewOutCallBack {
    void resultCallBack(String resultCode, String errorCode, String errorMsg, String causeCode);
}
