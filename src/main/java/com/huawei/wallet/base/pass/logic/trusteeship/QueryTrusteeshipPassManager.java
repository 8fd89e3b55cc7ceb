package com.huawei.wallet.base.pass.logic.trusteeship;

import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassUtil;

/**
 * The trusteeship pass query manager, under the name this module's callers use.
 */
public class QueryTrusteeshipPassManager extends com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager {
    // The listener gets each query result as this module's trusteeship records.
    public void registQueryPassTrusteeshipInfoListener(QueryPassTrusteeshipInfoCallBack listener) {
        addCallback(infos -> listener.onResult(PassUtil.convertAll(infos, PassTrusteeshipInfo.class)));
    }

    public void setStopState(boolean isStopped) {
        setTrusteeshipStopped(isStopped);
    }

    public static boolean checkSerialNumber(PassTrusteeshipInfo info, String serialNumber) {
        return checkSameSerialNumer(PassUtil.convert(info,
            com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo.class), serialNumber);
    }
}
