/*
 * VISA variant of the overseas card-nullified task: it keeps the parent's parameter handling and
 * card modification and adds its own log tag.
 */
package com.huawei.nfc.carrera.logic.lostmanager.lost.oversea;

import com.huawei.wallet.business.financialcommon.api.overseas.cardlost.HandleOverSeaCardNullifiedTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

/**
 * Handles a nullified VISA card.
 */
public class HandleVISACardNullifiedTask extends HandleOverSeaCardNullifiedTask {
    private static final String LOG_TAG = HandleVISACardNullifiedTask.class.getSimpleName();

    public HandleVISACardNullifiedTask(Map<String, String> parameters) {
        super(parameters);
    }

    @Override
    public void setProcessPrefix(String processId, String moduleTag) {
        // The moduleTag argument is ignored; the class tag with a trailing bar is always passed up
        // instead.
        super.setProcessPrefix(processId, LOG_TAG + "|");
    }

    public boolean modifyVISACard(String key) {
        LogC.i(LOG_TAG,
                getProcessPrefix() + "HandleVISACardNullifiedTask.modifyVISACard ",
                false);
        // Logs the step with the process prefix, then returns the parent's modifyCard result for
        // the same key unchanged.
        return modifyCard(key);
    }

}
