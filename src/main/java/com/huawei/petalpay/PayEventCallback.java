package com.huawei.petalpay;

/**
 * PayEventCallback
 */
public interface PayEventCallback {
}
