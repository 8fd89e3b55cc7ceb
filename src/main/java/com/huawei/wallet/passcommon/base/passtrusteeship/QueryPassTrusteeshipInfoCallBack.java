/*
 * Callback that receives the list of pass trusteeship records found by a trusteeship query.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;

import java.util.List;

public interface QueryPassTrusteeshipInfoCallBack {
    void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfos);
}
