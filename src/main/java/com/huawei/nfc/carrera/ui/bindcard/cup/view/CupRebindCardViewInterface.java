package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Callbacks for the result of a card rebind: success with the new card id, or error data with a
 * code.
 */
public interface CupRebindCardViewInterface
{
    /**
     * the change card success
     * @param issuerId issuer id
     * @param cardId card id
     */
    void onBindSuccess(String issuerId, String cardId);
    
    /**
     * the change card error
     * @param retErrorData get change card error data
     * @param callbackCode callback code
     */
    void onBindError(ErrorInfo retErrorData, int callbackCode);
}
