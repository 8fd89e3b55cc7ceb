/*
 * Two-method callback that receives either a close notice or a string result.
 */
package com.huawei.opendevice.open;

public interface StatementCallback {
    void onClose();

    void onResult(String str);
}
