/*
 * Implements the bank stop service query in three steps: it gets locationUrl for its command
 * string from the inherited getServerAddress, sends the caller's request through
 * HCardRestClientRequest with the inherited mContext, and returns the typed result of
 * doRestClientRequest unchanged. Log lines use only the fixed tag.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBankStopServiceRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBankStopServiceResponse;

public class HCardBankStopServiceImpl
        extends CommonCardServer
        implements HCardBankStopService {

    public static final String logTag = "HCardBankStopServiceImpl";

    public HCardBankStopServiceImpl(Context context) {
        super(context);
    }

    @Override
    public HCardBankStopServiceResponse queryBankStopService(HCardBankStopServiceRequest request) {
        LogHuaweiCard.info(logTag, "query BankStopService start.", false);
        String locationUrl = getServerAddress("hcard.bank.stop.service.query",
                "HuaweiCard");

        HCardBankStopServiceResponse bankStopServiceResponse = new HCardRestClientRequest(request,
                "hcard.bank.stop.service.query", mContext,
                locationUrl).doRestClientRequest(HCardBankStopServiceResponse.class);

        LogHuaweiCard.info(logTag, "query BankStopService end.", false);
        return bankStopServiceResponse;
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String currentProcess, String currentTraceNode) {

    }
}
