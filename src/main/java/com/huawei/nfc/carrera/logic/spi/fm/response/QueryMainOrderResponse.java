/*
 * Result of a main order query, held in mainOrder beside the base codes.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosMainOrder;

public class QueryMainOrderResponse extends FMBaseResponse {
    public NfcosMainOrder mainOrder;
}
