/*
 * Abstract listener with a start notification and progress updates that carry an integer status.
 */
package com.huawei.petalpay;

/**
 * 状态回调的抽象类
 */
public abstract class CheckoutStateListener {
    public abstract void onStart();

    public abstract void onProgress(int status);
}
