/*
 * Result of a call that returns one main order, held in mainOrder beside the base codes.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosMainOrder;

public class MainOrderResponse extends FMBaseResponse {
    public static final int TYPE_MAIN = 1;
    public NfcosMainOrder mainOrder;
}
