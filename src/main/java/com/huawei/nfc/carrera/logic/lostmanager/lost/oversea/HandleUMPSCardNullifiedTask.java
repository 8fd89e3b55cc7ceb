/*
 * Specializes the overseas card-nullified task for UMPS cards. modifyUMPSCard logs under the
 * inherited sub-process prefix, then delegates to the inherited modifyCard and returns its result
 * unchanged.
 */
package com.huawei.nfc.carrera.logic.lostmanager.lost.oversea;

import com.huawei.wallet.business.financialcommon.api.overseas.cardlost.HandleOverSeaCardNullifiedTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class HandleUMPSCardNullifiedTask extends HandleOverSeaCardNullifiedTask {
    public static final String TAG = HandleUMPSCardNullifiedTask.class.getSimpleName().toString();

    public HandleUMPSCardNullifiedTask(Map<String, String> extMap) {
        super(extMap);
    }

    public boolean modifyUMPSCard(String aid) {
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + " HandleUMPSCardNullifiedTask.modifyUMPSCard ", false);
        return modifyCard(aid);
    }

    @Override
    public void setProcessPrefix(String prefix, String childTag) {
        // The caller's childTag is ignored; the child tag is always this class's TAG followed by
        // "|".
        super.setProcessPrefix(prefix, TAG + "|");
    }
}
