/*
 * Wraps the inherited modifyCard call with start and end logging for nullified cards.
 * MasterCardModifier builds it with aid, refId and issuerId entries when the server status is "5".
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.overseas.cardlost.HandleOverSeaCardNullifiedTask;

import java.util.Map;

public class HandleMasterCardNullifiedTask extends HandleOverSeaCardNullifiedTask {

    private static final String logTag = HandleMasterCardNullifiedTask.class.getSimpleName();

    public HandleMasterCardNullifiedTask(Map<String, String> params) {
        super(params);
    }

    /**
     * Returns modifyCard's outcome unchanged; MasterCardModifier uses that boolean to decide
     * whether to refresh the card list.
     */
    public boolean modifyMasterCard(String cardLostState) {
        LogMasterCard.info(logTag, "HandleMasterCardNullifiedTask.modifyMasterCard start", false);
        boolean result = modifyCard(cardLostState);
        LogMasterCard.info(logTag, "HandleMasterCardNullifiedTask.modifyMasterCard end "
                + "result is " + result, false);
        return result;
    }
}
