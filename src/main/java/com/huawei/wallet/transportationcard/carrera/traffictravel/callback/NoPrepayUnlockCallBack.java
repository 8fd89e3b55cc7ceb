/*
 * Reports an unlock attempt as an int error code and a list of NoPrepayLockBean.NoPrePayLock
 * entries.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;

import java.util.List;

public interface NoPrepayUnlockCallBack {
    void onUnlockResult(int errorCode, List<NoPrepayLockBean.NoPrePayLock> noPrePayLocks);
}
