/*
 * Sends each consumption request to the card server through one shared sequence. The method logs a
 * start line, resolves the server address for its command constant, builds an
 * HCardRestClientRequest from the request, that command, the inherited context and the address,
 * and then parses the reply into the response class it passes in. Log lines start with logPrefix,
 * which the process-prefix methods set and clear. Any new call added here must use the same
 * command constant for the address lookup and for the request.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumeCollectSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumptionStatsByDayRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.MerchantTypeConsumDetailsRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.RankByMerchantRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.request.StatsByMerchantTypeRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumeCollectSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumptionStatsByDayResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.MerchantTypeConsumDetailsResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.RankByMerchantResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.response.StatsByMerchantTypeResponse;

/**
 * Gets getServerAddress and mContext from CommonCardServer, so the context passed to the
 * constructor must reach super before any call is made.
 */
public class ConsumptionServiceImp extends CommonCardServer implements ConsumptionService {
    public static final String TAG = "ConsumptionServiceImp";
    /**
     * Public and mutable, and shared by every call on the same instance. Set it through
     * setProcessPrefix so that logPrefix stays in step with it.
     */
    public String processPrefix = "";
    /**
     * Empty by default. ConsumptionServiceModel builds a fresh instance for each task and never
     * sets a prefix, so its log lines carry none.
     */
    public String logPrefix = "";

    public ConsumptionServiceImp(Context context) {
        super(context);
    }

    @Override
    public ConsumeCollectSettingQueryResponse queryConsumeCollectSetting(ConsumeCollectSettingQueryRequest request) {
        // The start and end lines frame the blocking request, so the gap between them in the log
        // shows how long the call took.
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionCollectStatus start.", false);
        // The command constant selects the address, together with the "HuaweiCard" argument. The
        // same constant goes into the request on the next line, so the two must match.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.AUTHORIZE_SETTING_QUERY_CMD, "HuaweiCard");
        // The class argument fixes the type that doRestClientRequest returns. Passing another
        // response class changes what the reply is parsed into.
        ConsumeCollectSettingQueryResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.AUTHORIZE_SETTING_QUERY_CMD, this.mContext, expandAddress).doRestClientRequest(ConsumeCollectSettingQueryResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionCollectStatus end.", false);
        return revString;
    }

    @Override
    public RankByMerchantResponse queryRankByMerchant(RankByMerchantRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForRank start.", false);
        // Same sequence as queryConsumeCollectSetting, but with RANK_AMOUNT_CMD and
        // RankByMerchantResponse.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.RANK_AMOUNT_CMD, "HuaweiCard");
        RankByMerchantResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.RANK_AMOUNT_CMD, this.mContext, expandAddress).doRestClientRequest(RankByMerchantResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForRank end.", false);
        return revString;
    }

    @Override
    public StatsByMerchantTypeResponse queryStatsByMerchantType(StatsByMerchantTypeRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForType start.", false);
        // Same sequence, with STATS_MERCHANT_TYPE_CMD and StatsByMerchantTypeResponse.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.STATS_MERCHANT_TYPE_CMD, "HuaweiCard");
        StatsByMerchantTypeResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.STATS_MERCHANT_TYPE_CMD, this.mContext, expandAddress).doRestClientRequest(StatsByMerchantTypeResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForType end.", false);
        return revString;
    }

    @Override
    public MerchantTypeConsumDetailsResponse queryMerchantTypeConsumDetails(MerchantTypeConsumDetailsRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForRank start.", false);
        // Same sequence, with DETAILS_MERCHANT_TYPE_CMD and MerchantTypeConsumDetailsResponse. It
        // writes the same log text as queryRankByMerchant, so the two calls look alike in logs.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.DETAILS_MERCHANT_TYPE_CMD, "HuaweiCard");
        MerchantTypeConsumDetailsResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.DETAILS_MERCHANT_TYPE_CMD, this.mContext, expandAddress).doRestClientRequest(MerchantTypeConsumDetailsResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionForRank end.", false);
        return revString;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes together, so later log lines go back to the bare messages.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String result) {
        this.processPrefix = processPrefix;
        // Rebuilt from the new prefix each time. For example, setProcessPrefix("Pay|", ...) gives
        // "Pay|ConsumptionServiceImp:", and the day query then logs
        // "Pay|ConsumptionServiceImp:queryConsumptionByDay start.".
        this.logPrefix = this.processPrefix + "ConsumptionServiceImp:";
    }

    @Override
    public ConsumptionStatsByDayResponse queryConsumptionStatsByDay(ConsumptionStatsByDayRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionByDay start.", false);
        // Same sequence, with STATS_DAY_CMD. This is the method that ConsumptionServiceModel's
        // task calls.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.STATS_DAY_CMD, "HuaweiCard");
        ConsumptionStatsByDayResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.STATS_DAY_CMD, this.mContext, expandAddress).doRestClientRequest(ConsumptionStatsByDayResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "queryConsumptionByDay end.", false);
        return revString;
    }

    @Override
    public ConsumeCollectSettingUpdateResponse updateConsumeCollectSetting(ConsumeCollectSettingUpdateRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "updateConsumptionCollectStatus start.", false);
        // Same sequence, with AUTHORIZE_SETTING_UPDATE_CMD. The parsed response carries only base
        // fields.
        String expandAddress = getServerAddress(ConsumptionCmdConstant.AUTHORIZE_SETTING_UPDATE_CMD, "HuaweiCard");
        ConsumeCollectSettingUpdateResponse revString = new HCardRestClientRequest(request, ConsumptionCmdConstant.AUTHORIZE_SETTING_UPDATE_CMD, this.mContext, expandAddress).doRestClientRequest(ConsumeCollectSettingUpdateResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "updateConsumptionCollectStatus end.", false);
        return revString;
    }
}
