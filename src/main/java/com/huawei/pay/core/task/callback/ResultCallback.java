package com.huawei.pay.core.task.callback;

/**
 * Lets a checkout screen take over the handling of a pay result query; each boolean method
 * returns true when it handled the case itself.
 */
public interface ResultCallback {
    boolean handleQueryError(String errorCode);

    void onQueryFailed();

    boolean handlePayResult(boolean blUserPayData);
}
