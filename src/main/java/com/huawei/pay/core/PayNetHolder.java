package com.huawei.pay.core;

/**
 * The process's one PayNetManager.
 */
public final class PayNetHolder {
    public static final PayNetManager instance = new PayNetManager();

    private PayNetHolder() {
    }
}
