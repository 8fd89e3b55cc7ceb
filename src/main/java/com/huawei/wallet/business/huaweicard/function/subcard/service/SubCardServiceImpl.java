/*
 * Implements each supplementary-card call the same way: look up the server address for an
 * operation name in the HuaweiCard group, build an HCardRestClientRequest from the request, that
 * same operation name, the context and the looked-up value, then parse the reply into the matching
 * response class. Every call writes a start line and an end line, each beginning with logPrefix.
 * setProcessPrefix builds logPrefix and resetProcessPrefix clears it, and both fields live on the
 * instance, so a prefix stays in effect for every later call until it is changed. Replies are
 * returned as produced, with no checks here.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementApplyRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreateRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementRecordQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementApplyResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreateResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementRecordQueryResponse;

public class SubCardServiceImpl extends CommonCardServer implements SubCardService {
    public static final String TAG = "SubCardServiceImpl";

    /**
     * Empty until setProcessPrefix is called; logPrefix is derived from it.
     */
    public String processPrefix = "";

    /**
     * Placed before every start and end log message; with the empty default, messages begin
     * directly with the method name.
     */
    public String logPrefix = "";

    /**
     * Both constructors only delegate to CommonCardServer; mContext and getServerAddress, which
     * every call below relies on, are inherited rather than declared here.
     */
    public SubCardServiceImpl(Context context) {
        super(context);
    }

    public SubCardServiceImpl(Context context, String operateCardId) {
        super(context, operateCardId);
    }

    @Override
    public HcardSupplementCreditlimitQueryResponse querySupplementCreditLimit(HcardSupplementCreditlimitRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementCreditLimit start.",
                false);
        // The operation name passed here must match the one given to HCardRestClientRequest on the
        // next line; otherwise the address lookup and the request would refer to different
        // operations.
        String requestVersion = getServerAddress("hcard.supplement.creditlimit.query", "HuaweiCard");
        // doRestClientRequest is given the response Class so it can build a typed result; nothing
        // in this method catches exceptions or inspects the result.
        HcardSupplementCreditlimitQueryResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.creditlimit.query", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementCreditlimitQueryResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementCreditLimit end.",
                false);
        // The end log line is written and the result returned whatever the reply contained.
        return resultResponse;
    }

    @Override
    public HcardSupplementApplyResponse querySupplementApply(HcardSupplementApplyRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementApply start.", false);
        String requestVersion = getServerAddress("hcard.supplement.apply", "HuaweiCard");
        HcardSupplementApplyResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.apply", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementApplyResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementApply end.", false);
        return resultResponse;
    }

    @Override
    public HcardSupplementCreditlimitQueryResponse setSupplementCreditLimit(HcardSupplementCreditlimitSetRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "SupplementCreditLimitQuery start.", false);
        String requestVersion = getServerAddress("hcard.supplement.creditlimit.set", "HuaweiCard");
        HcardSupplementCreditlimitQueryResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.creditlimit.set", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementCreditlimitQueryResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "SupplementCreditLimitQuery end.", false);
        return resultResponse;
    }

    @Override
    public HcardSupplementQueryResponse querySupplementList(HcardSupplementQueryRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementList start.", false);
        // This is the only operation name here under the hcard.account path; the others are all
        // under hcard.supplement.
        String requestVersion = getServerAddress("hcard.account.supplement.list", "HuaweiCard");
        HcardSupplementQueryResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.account.supplement.list", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementQueryResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementList end.", false);
        return resultResponse;
    }

    @Override
    public HcardSupplementCreateResponse querySupplementCreate(HcardSupplementCreateRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementCreate start.", false);
        String requestVersion = getServerAddress("hcard.supplement.create", "HuaweiCard");
        HcardSupplementCreateResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.create", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementCreateResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementCreate end.", false);
        return resultResponse;
    }

    @Override
    public HcardSupplementRecordQueryResponse querySupplementRecord(HcardSupplementRecordQueryRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementRecord start.", false);
        // Uses the createrecord query operation; the reply carries the hasPrimaryCard and
        // hasSupplementCard flags.
        String requestVersion = getServerAddress("hcard.supplement.createrecord.query", "HuaweiCard");
        HcardSupplementRecordQueryResponse resultResponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.createrecord.query", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementRecordQueryResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "querySupplementRecord end.", false);
        return resultResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both fields makes later log lines carry no prefix until setProcessPrefix is
        // called again.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String logPrefix) {
        this.processPrefix = processPrefix;
        // logPrefix is always built from processPrefix and the class name, not taken from the
        // second argument: for example, processPrefix "P1|" gives "P1|SubCardServiceImpl:", and a
        // null processPrefix gives "nullSubCardServiceImpl:" through string concatenation.
        this.logPrefix = this.processPrefix + "SubCardServiceImpl" + ":";
    }

    @Override
    public HcardSupplementBillQueryResponse queryBillDetail(HcardSupplementBillQueryRequest restRequest) {
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "queryBillDetail start.", false);
        // Same pattern as the other calls, using the bill query operation; the reply carries
        // totals and trade records.
        String requestVersion = getServerAddress("hcard.supplement.bill.query", "HuaweiCard");
        HcardSupplementBillQueryResponse resultRsponse = (new HCardRestClientRequest(restRequest, "hcard.supplement.bill.query", this.mContext, requestVersion)).doRestClientRequest(HcardSupplementBillQueryResponse.class);
        LogHuaweiCard.info("SubCardServiceImpl", this.logPrefix + "queryBillDetail end.", false);
        return resultRsponse;
    }
}
