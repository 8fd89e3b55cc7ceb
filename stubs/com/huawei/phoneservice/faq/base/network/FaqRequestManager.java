/*
 * Stand-in for the customer service SDK's request manager: its result callback.
 */
package com.huawei.phoneservice.faq.base.network;

public final class FaqRequestManager {
    private FaqRequestManager() {
    }

    public interface Callback<T> {
        void onResult(Throwable error, T result);
    }
}
