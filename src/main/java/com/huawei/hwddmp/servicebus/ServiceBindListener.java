package com.huawei.hwddmp.servicebus;

/**
 * Told when the data bus service is bound and unbound.
 */
public interface ServiceBindListener {
    void onServiceBound();

    void onServiceUnbound();
}
