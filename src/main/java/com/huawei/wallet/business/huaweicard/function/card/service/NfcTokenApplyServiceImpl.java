/*
 * Implements the NFC token service on top of the common card server. requestNfcToken sends the
 * request to the "hcard.nfc.token.apply" method at the address that getServerAddress resolves, and
 * returns the parsed reply directly. openCard wraps the settings in a HuaweiCardOpenNfcTask and
 * submits it to the thread pool, so the caller's thread is not blocked by the network calls. Log
 * lines carry logPrefix, which setProcessPrefix builds and resetProcessPrefix clears.
 */
package com.huawei.wallet.business.huaweicard.function.card.service;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.reponse.NfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.card.request.NfcTokenApplyRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class NfcTokenApplyServiceImpl extends CommonCardServer implements NfcTokenApplyService {
    public static final String logTag = "NfcTokenApplyServiceImpl";

    public static final String rebindTag = "RebindNonPayCard";

    /**
     * Both start empty, so log lines carry no prefix until setProcessPrefix is called.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    public NfcTokenApplyServiceImpl(Context context) {
        super(context);
    }

    @Override
    public NfcTokenApplyResponse requestNfcToken(NfcTokenApplyRequest request) {
        LogHuaweiCard.info(logTag, this.logPrefix + "iIdentifyQuery start.", false);
        // The same method name selects both the request and the server address, and the body is
        // parsed as NfcTokenApplyResponse.
        NfcTokenApplyResponse response = new HCardRestClientRequest(request,
                "hcard.nfc.token.apply", this.mContext,
                getServerAddress("hcard.nfc.token.apply", "HuaweiCard"))
                .doRestClientRequest(NfcTokenApplyResponse.class);
        LogHuaweiCard.info(logTag, this.logPrefix + "iIdentifyQuery end.", false);
        return response;
    }

    @Override
    public void openCard(Context context, CommonCallBack commonCallBack,
            OpenCardSettings openCardSettings) {
        HuaweiCardOpenNfcTask openNfcTask = new HuaweiCardOpenNfcTask(context, commonCallBack, openCardSettings);
        // The task runs on a pool thread, so its blocking server calls and the result callbacks
        // happen off the caller's thread.
        ThreadPoolFactory.executeByType(10010, logTag,
                "thirdOpenCard", openNfcTask);
    }

    @Override
    public void setProcessPrefix(String processPrefix, String s) {
        this.processPrefix = processPrefix;
        this.logPrefix = this.processPrefix + logTag + ":";
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
