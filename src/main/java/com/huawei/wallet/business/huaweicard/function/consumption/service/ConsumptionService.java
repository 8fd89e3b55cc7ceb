/*
 * Contract for the consumption calls to the card server: four statistics and detail queries, plus
 * a read and a write of the collection settings. Each method takes the matching request type and
 * returns its response directly. The caller therefore waits while the call runs, and
 * ConsumptionServiceModel moves that wait onto a thread pool.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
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
 * Extends WalletProcessTraceBase; ConsumptionServiceImp uses the process-prefix methods to build
 * the text that starts its log lines.
 */
public interface ConsumptionService extends WalletProcessTraceBase {
    /**
     * Reads the authorize and notify states. The ints in the result compare against the constants
     * in ConsumeCollectSettingQueryResponse.
     */
    ConsumeCollectSettingQueryResponse queryConsumeCollectSetting(ConsumeCollectSettingQueryRequest consumeCollectSettingQueryRequest);

    /**
     * Returns per-day entries in ConsumptionStatsByDayResponse.getStatsData.
     */
    ConsumptionStatsByDayResponse queryConsumptionStatsByDay(ConsumptionStatsByDayRequest consumptionStatsByDayRequest);

    /**
     * Returns one page of TradeInfo records, chosen by the merchant type, month and paging fields
     * of the request.
     */
    MerchantTypeConsumDetailsResponse queryMerchantTypeConsumDetails(
            MerchantTypeConsumDetailsRequest merchantTypeConsumDetailsRequest);

    /**
     * Returns the month's merchant ranking as TradeInfo records.
     */
    RankByMerchantResponse queryRankByMerchant(RankByMerchantRequest rankByMerchantRequest);

    /**
     * Returns the month's totals grouped by merchant type.
     */
    StatsByMerchantTypeResponse queryStatsByMerchantType(StatsByMerchantTypeRequest statsByMerchantTypeRequest);

    /**
     * Writes the authorize and notify settings. The response adds nothing to the base fields, so
     * success must be read from them.
     */
    ConsumeCollectSettingUpdateResponse updateConsumeCollectSetting(
            ConsumeCollectSettingUpdateRequest consumeCollectSettingUpdateRequest);
}
