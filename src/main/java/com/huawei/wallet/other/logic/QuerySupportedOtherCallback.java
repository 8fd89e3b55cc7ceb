/*
 * Callback receiving whether the other license pass is supported.
 */
package com.huawei.wallet.other.logic;

public interface QuerySupportedOtherCallback {
   void onResult(boolean isSupported);
}
