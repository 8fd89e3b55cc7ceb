/*
 * Implements the physical card service calls by sending each request to a server endpoint looked
 * up by its method key. Each call logs start and end with the current log prefix and resolves the
 * address for its key under one shared service group. It then hands request, key, context and
 * address to a REST client request, which parses the reply into the matching response class. The
 * prefix fields are per instance: setProcessPrefix fills them, resetProcessPrefix clears them, and
 * calls made in between log with that prefix.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityActiveRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;

/**
 * 实体华卡服务
 *
 */
public class HCardEntityServiceImpl extends CommonCardServer implements HCardEntityService {

    public static final String TAG = "HCardEntityServiceImpl";
    /**
     * Starts empty, so a fresh instance logs with no prefix until setProcessPrefix is called.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    /**
     * The context goes to the base server, and every service method reuses the inherited mContext
     * for its request.
     */
    public HCardEntityServiceImpl(Context context) {
        super(context);
    }

    @Override
    public HCardEntityApplyResponse applyHCardEntity(HCardEntityApplyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + " applyHCardEntity start", false);
        // The same method key both resolves the address and names the request, so the two strings
        // must stay in step.
        String serverAddress = getServerAddress("hcard.entity.apply", "HuaweiCard");
        // The result comes straight from the client request and may be null; the tasks calling
        // this replace null with a -99 response.
        HCardEntityApplyResponse response = new HCardRestClientRequest(request, "hcard.entity.apply",
                this.mContext, serverAddress).doRestClientRequest(HCardEntityApplyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + " applyHCardEntity end", false);
        return response;
    }

    @Override
    public HCardEntityActiveResponse hcardEntityActive(HCardEntityActiveRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + " hcardEntityActive start", false);
        String serverAddress = getServerAddress("hcard.entity.active", "HuaweiCard");
        HCardEntityActiveResponse response = new HCardRestClientRequest(request, "hcard.entity.active",
                this.mContext, serverAddress).doRestClientRequest(HCardEntityActiveResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + " hcardEntityActive end", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Both fields go back to empty strings, so later log lines carry no prefix.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String log) {
        processPrefix = prefix;
        // The log prefix is built from the process prefix alone, not from the log argument; for
        // example, prefix "P1-" gives "P1-HCardEntityServiceImpl:".
        logPrefix = processPrefix + "HCardEntityServiceImpl:";
    }

    @Override
    public HCardEntityApplyConfirmResponse applyHCardEntityConfirm(HCardEntityApplyConfirmRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + " applyHCardEntityConfirm start", false);
        // This call follows the same steps as the other two, with its own key for both address and
        // request.
        String serverAddress = getServerAddress("hcard.entity.apply.confirm", "HuaweiCard");
        HCardEntityApplyConfirmResponse response = new HCardRestClientRequest(request, "hcard.entity.apply.confirm",
                this.mContext, serverAddress).doRestClientRequest(HCardEntityApplyConfirmResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + " applyHCardEntityConfirm end", false);
        return response;
    }
}
