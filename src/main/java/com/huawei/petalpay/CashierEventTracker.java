/*
 * Reports a click event on the cashier page before entry, carrying the inner params string and,
 * when present, the merchant promo info and sub-merchant numbers.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.req.ExtInfo;
import com.huawei.petalpay.checkout.request.createorder.req.MercAppendRule;

import java.util.LinkedHashMap;

public final class CashierEventTracker {
    /**
     * 收银台前埋点
     *
     * @param petalInnerParams petalInnerParams
     * @param promoInfo promoInfo
     * @param extInfo extInfo
     */
    public static void trackCashierEntry(String petalInnerParams, MercAppendRule promoInfo, ExtInfo extInfo) {
        // LinkedHashMap keeps keys in insertion order; subMercNoList is sent as the list's
        // toString text, and only when the list is non-empty.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("key_operation_inner_params", petalInnerParams);
        if (promoInfo != null) {
            params.put("mercPromoInfo", promoInfo.getMercPromoInfo());
        }
        if (extInfo != null && ListUtil.isNotEmpty(extInfo.getSubMercNoList())) {
            params.put("subMercNoList", extInfo.getSubMercNoList().toString());
        }
        ReportUtil2.reportClick("page_cashier",
                "event_cashier_before_entry", params);
    }
}
