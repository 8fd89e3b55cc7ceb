/*
 * Receives a support string: "0", "1" or "-1".
 */
package com.huawei.wallet.business.huaweicard.impl.support;

public interface HuaweiCardSupportQueryCallBack {

    void onSupportResult(String isSupport);
}
