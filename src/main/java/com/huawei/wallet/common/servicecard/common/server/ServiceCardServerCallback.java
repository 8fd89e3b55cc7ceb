/*
 * Delivers one server query result to the caller; the result may be null.
 */
package com.huawei.wallet.common.servicecard.common.server;

public interface ServiceCardServerCallback<T> {

    void onResult(T result);
}
