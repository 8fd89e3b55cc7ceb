/*
 * Sends a voucher query to the card server. The address is looked up with the
 * "hcard.vmall.voucher.query" key under "HuaweiCard", and the same key names the command. The
 * reply is parsed into VouchEquityDetailResponse and returned as is. Log lines before and after
 * the call start with logPrefix, which setProcessPrefix sets and resetProcessPrefix clears.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.VouchEquityDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;

public class VoucherEquityDetaiServiceImpl
extends CommonCardServer
implements VoucherEquityDetaiService {
    public static final String logTag = "OpenCardServiceImpl";
    public String processPrefix = "";
    public String logPrefix = "";

    public VoucherEquityDetaiServiceImpl(Context context) {
        super(context);
    }

    @Override
    public VouchEquityDetailResponse queryVoucherEquityDetail(VouchEquityDetailRequest request) {
        LogHuaweiCard.info("OpenCardServiceImpl", this.logPrefix + "voucher query start.", false);
        String id = this.getServerAddress("hcard.vmall.voucher.query", "HuaweiCard");
        VouchEquityDetailResponse response = new HCardRestClientRequest(request, "hcard.vmall.voucher.query", this.mContext, id).doRestClientRequest(VouchEquityDetailResponse.class);
        LogHuaweiCard.info("OpenCardServiceImpl", this.logPrefix + "voucher query end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String prefix, String processName) {
        // For prefix "P1-", logPrefix becomes "P1-OpenCardServiceImpl:" and applies to each later
        // query on this instance.
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + "OpenCardServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
