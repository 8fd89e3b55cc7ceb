/*
 * Receives a startup result as two int values and a string.
 */
package com.huawei.wiseplayerimp;

public interface OnStartupListener {
    void onResult(int i, String str, int i2);
}
