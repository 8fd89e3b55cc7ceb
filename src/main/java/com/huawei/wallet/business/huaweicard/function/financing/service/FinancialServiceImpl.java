/*
 * Sends each financial-activity request to the server through one fixed sequence. Every request
 * method logs a start line, gets an address from the inherited getServerAddress using its own key
 * and "HuaweiCard", and wraps the caller's request, that key, mContext and the address in an
 * HCardRestClientRequest. It then logs an end line and returns whatever doRestClientRequest
 * produces for the matching response class. Log lines carry logPrefix, which setProcessPrefix
 * builds and resetProcessPrefix clears; these are plain, unsynchronized instance fields, so every
 * caller of one instance shares them.
 */
package com.huawei.wallet.business.huaweicard.function.financing.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.request.ChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinAccountInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinFundInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayHistoryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayIncomeQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardQuotaQualificationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayHistoryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;

/**
 * 金融活动对应的请求接口实现类
 */
public class FinancialServiceImpl extends CommonCardServer implements FinancialService {
    /**
     * Used as the tag for every log call in this class.
     */
    public static final String logTag = "FinancialServiceImpl";
    /**
     * Holds the last prefix passed to setProcessPrefix; here it is only read to build logPrefix.
     */
    public String basePrefix = "";
    /**
     * Starts empty, so log lines written before setProcessPrefix carry no prefix.
     */
    public String logPrefix = "";

    /**
     * Instantiates a new Financial service.
     *
     * @param context the context
     */
    public FinancialServiceImpl(Context context) {
        // The mContext field that every request method passes on is not declared here; it comes
        // from CommonCardServer.
        super(context);
    }

    @Override
    public HcardFinancialRepayDetailResponse queryFinancialRepayDetail(HcardFinancialRepayDetailRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialRepayDetail query start.", false);
        // The same key string appears again on the next statement; keep both occurrences identical
        // whenever the key is edited.
        String url = getServerAddress("hcard.financial.repay.detail", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.financial.repay.detail", mContext, url);
        HcardFinancialRepayDetailResponse response =
            request2.doRestClientRequest(HcardFinancialRepayDetailResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialRepayDetail query end.", false);
        return response;
    }

    @Override
    public FinancialRepayIncomeQueryResponse queryFinancialRepayIncome(FinancialRepayIncomeQueryRequest request) {
        // This log text uses "FinancialRepayIncome" rather than the method name; search the logs
        // for that text.
        LogHuaweiCard.info(logTag, logPrefix + "FinancialRepayIncome query start.", false);
        String url =
            getServerAddress("hcard.financial.repay.income.query", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.financial.repay.income.query", mContext, url);
        FinancialRepayIncomeQueryResponse response =
            request2.doRestClientRequest(FinancialRepayIncomeQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "FinancialRepayIncome query end.", false);
        return response;
    }

    @Override
    public CoinAccountInfoQueryResponse queryCoinAccountInfo(CoinAccountInfoQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "coin account query start.", false);
        String url =
            getServerAddress("hcard.coin.account.query", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.coin.account.query", mContext, url);
        // The class passed here sets the returned type, and it must match this method's declared
        // return type.
        CoinAccountInfoQueryResponse response = request2.doRestClientRequest(CoinAccountInfoQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "coin account query end.", false);
        return response;
    }

    @Override
    public FinancialRepayHistoryResponse queryFinancialRepayHistory(FinancialRepayHistoryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialRepayHistory query start.", false);
        String url =
            getServerAddress("hcard.financial.repay.history", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.financial.repay.history", mContext, url);
        FinancialRepayHistoryResponse response = request2.doRestClientRequest(FinancialRepayHistoryResponse.class);
        // The end line is logged only after doRestClientRequest returns; if that call throws, the
        // start line is not followed by an end line.
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialRepayHistory query end.", false);
        return response;
    }

    @Override
    public HcardQuotaQueryQualificationResponse queryQuotaQualification(HcardQuotaQualificationQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryQuotaQualification query start.", false);
        String url =
            getServerAddress("hcard.financial.repay.activity.check", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.financial.repay.activity.check", mContext, url);
        HcardQuotaQueryQualificationResponse response =
            request2.doRestClientRequest(HcardQuotaQueryQualificationResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "queryQuotaQualification query end.", false);
        return response;
    }

    @Override
    public FinancialRepaySetResponse setFinancialRepay(FinancialRepaySetRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "FinancialRepaySet start.", false);
        // Follows the same address, request and response sequence as the query methods, with its
        // own config-set key.
        String url = getServerAddress("hcard.financial.repay.config.set", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
            "hcard.financial.repay.config.set", mContext, url);
        FinancialRepaySetResponse response = request2.doRestClientRequest(FinancialRepaySetResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "FinancialRepaySet end.", false);
        return response;
    }

    @Override
    public ChargeQuotaQueryResponse queryFinancialChargeQuota(ChargeQuotaQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialChargeQuota query start.", false);
        // This older charge-quota call returns ChargeQuotaQueryResponse, which includes
        // nextBeginIndex for requesting the next page.
        String url = getServerAddress("hcard.charge.quota.query", "HuaweiCard");
        HCardRestClientRequest request2 =
            new HCardRestClientRequest(request, "hcard.charge.quota.query", mContext, url);
        ChargeQuotaQueryResponse response = request2.doRestClientRequest(ChargeQuotaQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialChargeQuota query end.", false);
        return response;
    }

    @Override
    public HcardFinancialChargeQuotaQueryResponse queryFinancialChargeQuotaNew(HcardFinancialChargeQuotaQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialChargeQuotaNew query start.", false);
        // This newer variant uses a different key and a response type that has no paging index.
        String url = getServerAddress("hcard.financial.charge.quota.query", "HuaweiCard");
        HCardRestClientRequest request2 =
                new HCardRestClientRequest(request, "hcard.financial.charge.quota.query", mContext, url);
        HcardFinancialChargeQuotaQueryResponse response = request2.doRestClientRequest(HcardFinancialChargeQuotaQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "queryFinancialChargeQuotaNew query end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines return to having no prefix.
        basePrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String smallCaseAction) {
        basePrefix = prefix;
        // For example, setProcessPrefix("P1:", any) makes logPrefix "P1:FinancialServiceImpl:", so
        // the start log of queryCoinFundInfo reads "P1:FinancialServiceImpl:coin fund query
        // start.".
        logPrefix = basePrefix + "FinancialServiceImpl:";
    }

    @Override
    public CoinFundInfoQueryResponse queryCoinFundInfo(CoinFundInfoQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "coin fund query start.", false);
        // The key says "financial.info" while the log text says "coin fund"; both refer to this
        // one call.
        String url = getServerAddress("hcard.coin.financial.info.query", "HuaweiCard");
        HCardRestClientRequest request2 = new HCardRestClientRequest(request,
                "hcard.coin.financial.info.query", mContext, url);
        CoinFundInfoQueryResponse response = request2.doRestClientRequest(CoinFundInfoQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "coin fund query end.", false);
        // As in the other request methods, the response is handed back unchanged for the caller to
        // check.
        return response;
    }
}
