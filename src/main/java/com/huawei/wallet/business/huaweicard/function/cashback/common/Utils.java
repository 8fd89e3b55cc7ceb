/*
 * Static helpers for the cashback screens: opening the bill detail page for a trade, reading the
 * source transaction ID from a response header, and negating the amounts of incoming trades in
 * place.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;

import java.util.List;

public class Utils {

    /**
     * 跳转到明细
     *
     * @param activity
     * @param info
     */
    public static void gotoBillDetail(Activity activity, CashBackTradeInfo info) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BillDetailActivity.class);
        intent.putExtra("mDesc", info.getType());
        // The amount goes in as an int extra while the cashback amount goes in as its string form,
        // so the detail page must read each with the matching type.
        intent.putExtra("mAmount", info.getAmount().intValue());
        intent.putExtra("mPayChannel", info.getTradeChannel());
        intent.putExtra("mPayTime", info.getCreateTime());
        intent.putExtra("mCashBack", info.getBackAmount().toString());
        intent.putExtra("mTransNo", info.getTransactionNo());
        intent.putExtra("mTransName", info.getTradeDesc());

        activity.startActivity(intent);
    }

    public static String getSrcTranID(HuaweiCardBaseResponse response) {
        // "" is returned when the response or its header is absent; otherwise the header's value
        // is returned as is.
        if (null == response) {
            return "";
        }

        if (null == response.getHeaderInfo()) {
            return "";
        }

        return response.getHeaderInfo().getSrcTranID();
    }

    /**
     * 把资金流向为IN的交易金额和返现金额取反<br/>
     *
     * @param tradeInfoList 交易信息列表
     */
    public static void processTradeInfo(List<CashBackTradeInfo> tradeInfoList) {
        for (CashBackTradeInfo tradeInfo : tradeInfoList) {
            // Case-sensitive match, and other flows are left alone. Example: an IN trade with
            // amount 500 and cashback 20 ends with -500 and -20. The list is changed in place, so
            // a second call flips the signs back.
            if ("IN".equals(tradeInfo.getFundFlow())) {
                tradeInfo.setBackAmount(tradeInfo.getBackAmount() * -1L);
                tradeInfo.setAmount(tradeInfo.getAmount() * -1L);
            }
        }
    }
}
