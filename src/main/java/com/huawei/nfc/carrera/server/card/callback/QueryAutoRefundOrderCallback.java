/*
 * Callback that reports an auto-refund order query as an order list, an int, a string and a string
 * map.
 */
package com.huawei.nfc.carrera.server.card.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.List;
import java.util.Map;

public interface QueryAutoRefundOrderCallback extends BaseCallback {
    void onAutoRefundOrderResult(List<SAAutoRefundOrder> list, int i, String str, Map<String, String> map);
}
