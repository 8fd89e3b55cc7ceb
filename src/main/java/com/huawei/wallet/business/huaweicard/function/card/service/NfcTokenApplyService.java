/*
 * Declares the NFC token service: a request that returns the token reply, and an entry point that
 * starts the card-opening flow. In NfcTokenApplyServiceImpl, openCard runs HuaweiCardOpenNfcTask
 * on a thread pool, and that task calls requestNfcToken from its worker thread.
 */
package com.huawei.wallet.business.huaweicard.function.card.service;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.reponse.NfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.card.request.NfcTokenApplyRequest;

public interface NfcTokenApplyService extends WalletProcessTraceBase {
    /**
     * Request for nfc token.
     *
     * @return nfcTokenApplyResponse
     */
    NfcTokenApplyResponse requestNfcToken(NfcTokenApplyRequest request);

    /**
     * Method of request opening huaweipay card.
     */
    void openCard(Context context, CommonCallBack commonCallBack,
            OpenCardSettings openCardSettings);
}
