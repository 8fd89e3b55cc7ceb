/*
 * Command names for the six consumption server calls. ConsumptionServiceImp passes each one both
 * to getServerAddress and to HCardRestClientRequest, so a renamed constant changes the address
 * lookup and the sent command together.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.service;

public class ConsumptionCmdConstant {
    /**
     * The query and update commands share the authorizesetting path and differ only in the last
     * segment.
     */
    public static final String AUTHORIZE_SETTING_QUERY_CMD = "hcard.consumption.authorizesetting.query";
    public static final String AUTHORIZE_SETTING_UPDATE_CMD = "hcard.consumption.authorizesetting.update";
    public static final String DETAILS_MERCHANT_TYPE_CMD = "hcard.consumption.details.merchanttype";
    public static final String RANK_AMOUNT_CMD = "hcard.consumption.rank.amount";
    public static final String STATS_DAY_CMD = "hcard.consumption.stats.day";
    public static final String STATS_MERCHANT_TYPE_CMD = "hcard.consumption.stats.merchanttype";
}
