/*
 * Result of a query for a single business order, held in businessOrder beside the base codes.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;

public class QueryBusinessOrderResponse extends FMBaseResponse {
    public NfcosBusinessOrder businessOrder;
}
