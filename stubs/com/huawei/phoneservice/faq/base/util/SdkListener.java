/*
 * Stand-in for the customer service SDK's initialisation listener.
 */
package com.huawei.phoneservice.faq.base.util;

public interface SdkListener {
    void onSdkInit(int result, int code, String message);

    boolean haveSdkErr(String sdkName);

    void onSdkErr(String name, String info);
}
