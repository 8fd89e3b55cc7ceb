/*
 * Result of a trade records query: a records array plus the base codes, with two trade type
 * constants valued 6 and 12.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

import cn.com.melrevik.nfcos.client.service.huawei.CardAppRecord;

public class QueryTradeResponse extends FMBaseResponse {
    public static final int TRADE_TYPE_SIX = 6;
    public static final int TRADE_TYPE_TWELVE = 12;
    public CardAppRecord[] records;
}
