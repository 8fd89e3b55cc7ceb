/*
 * Receives a list of PassTrusteeshipInfo entries through one onResult call.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;

import java.util.List;

public interface QueryPassTrusteeshipInfoCallBack {
    void onResult(List<PassTrusteeshipInfo> list);
}
