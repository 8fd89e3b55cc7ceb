/*
 * Callback with one method that hands an approach-transaction result to its implementer as an int.
 */
package com.huawei.protocol;

/**
 * 接近交易回调接口
 */
public interface ApproachSubCallback {
    void onApproachSubResult(int approachResult);
}
