/*
 * Sends Huawei Card bill queries to the server. Each query method logs a start line, looks up the
 * server address for its command name, and hands the request to an HTTP REST client that returns
 * the reply as the matching response type. The process prefix fields only add a tag to those log
 * lines: setProcessPrefix fills the tag and resetProcessPrefix clears it.
 */
package com.huawei.wallet.business.huaweicard.function.bill.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Description: HCardServiceImpl
 * <p>
 */
public class HCardServiceImpl extends CommonCardServer implements HCardBillService {
    /**
     * TAG_PREFIX
     */
    private String processPrefix;

    /**
     * tag
     */
    private String processPrefixTag;
    /**
     * constructor
     *
     * @param context context
     */
    public HCardServiceImpl(Context context) {
        super(context);
        // Empty strings rather than null, so the log lines add nothing in front of the message
        // until a prefix is set.
        processPrefix = "";
        processPrefixTag = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String processPrefixTag) {
        this.processPrefix = processPrefix;
        // The tag is built from the new prefix plus this class name and a colon, so a prefix "P1-"
        // gives "P1-HCardServiceImpl:".
        this.processPrefixTag = this.processPrefix + "HCardServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        processPrefixTag = "";
    }

    @Override
    public HCardBillQueryResponse queryBillInfo(HCardBillQueryRequest request) {
        LogHuaweiCard.info("HCardServiceImpl", processPrefixTag + "queryBillInfo start.", false);
        // The same command name picks the server address here and labels the client request on the
        // next line.
        String url = getServerAddress("hcard.bill.query", "HuaweiCard");
        return new HttpRestClientRequest(request, "hcard.bill.query", this.mContext, url).doRestClientRequest(HCardBillQueryResponse.class);
    }

    @Override
    public HCardBillDetailQueryResponse queryBillDetail(HCardBillDetailQueryRequest request) {
        LogHuaweiCard.info("HCardServiceImpl", processPrefixTag + "queryBillDetail start.", false);
        // Works the same way as queryBillInfo, using the detail command name and response type.
        String url = getServerAddress("hcard.bill.detail.query", "HuaweiCard");
        return new HttpRestClientRequest(request, "hcard.bill.detail.query", this.mContext, url).doRestClientRequest(HCardBillDetailQueryResponse.class);
    }
}
