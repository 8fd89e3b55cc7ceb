/*
 * Result of a query for several business orders, held as a list in businessOrders, which is null
 * until assigned.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;

import java.util.ArrayList;

public class QueryBusinessOrdersResponse extends FMBaseResponse {
    public ArrayList<NfcosBusinessOrder> businessOrders;
}
