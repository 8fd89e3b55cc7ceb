package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Input view layer interface.
 */
public interface CupBindCardInputViewInterface {
    /**
     * check card response
     *
     * @param issuerId  issuer id
     * @param result    boolean
     * @param errorInfo if check result is error return error message
     */
    void onCardCheckResult(boolean result, int issuerId, ErrorInfo errorInfo);

    /**
     * openCard error
     *
     * @param errorInfo errorInfo
     * @param errorCode errorCode
     */
    void onBindError(ErrorInfo errorInfo, int errorCode);

    /**
     * openCard success
     *
     * @param refId     refId
     * @param phoneInfo String
     */
    void onBindSuccess(String refId, String phoneInfo);

    /**
     * Optional hook. The default does nothing, so implementers override it only when they track
     * step changes.
     */
    default void onStepChanged(int step) {
    }

    /**
     * query bank issuer info success
     *
     * @param bank issuer info
     */
    void showIssuerInfo(BankIssuerInfo bank);
}
