/*
 * Static helpers for trade screens. The last-used card is kept under one preference key, read with
 * an empty default, overwritten on save, and removed only when the caller names that same card.
 * Card type codes map to localized credit or debit labels. Bind and unbind flows report start and
 * cancel events, and card numbers are cut to their last four characters for display.
 */
package com.huawei.petalpay.userapp.function.trade.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.secure.android.common.util.SafeString;

/**
 * 交易工具类
 */
public class TradeUtil {

    /**
     * 获取上次交易银行卡
     * @param context
     * @return
     */
    public static String getLastTradeCard(Context context) {
        // Returns an empty string when no card has been saved yet.
        return PetalPaySharePreference.getInstance(context).getString("last_trade_card", "");
    }

    /**
     * 保存上次交易银行卡
     * @param context
     * @param accountNo
     */
    public static void saveLastTradeCard(Context context, String accountNo) {
        PetalPaySharePreference.getInstance(context).putString("last_trade_card", accountNo);
    }

    /**
     * 移除交易银行卡
     * @param context
     * @param accountNo
     */
    public static void removeLastTradeCard(Context context, String accountNo) {
        // Removes the saved card only when it matches accountNo, so deleting some other card keeps
        // the remembered choice.
        if (TextUtils.equals(accountNo, getLastTradeCard(context))) {
            PetalPaySharePreference.getInstance(context).remove("last_trade_card");
        }
    }

    /**
     * 根据账户类型获取账户类型名称
     */
    public static String getCardTypeName(Context context, String cardType) {
        String cardTypeString;
        // cardType must not be null, because a switch on a null String throws
        // NullPointerException; CR and QC both give the credit label, DE the debit label, any
        // other code an empty string.
        switch(cardType) {
            case "CR":
            case "QC":
                cardTypeString = context.getString(R.string.petalpay_common_card_type_credit);
                break;
            case "DE":
                cardTypeString = context.getString(R.string.petalpay_common_card_type_debit);
                break;
            default:
                cardTypeString = "";
        }
        return cardTypeString;
    }

    /**
     * 绑卡开始埋点
     */
    public static void reportBindStart() {
        // Each flow keeps one flow id (004 for binding, 005 for unbinding), and the second id
        // picks the step: 001 for start, 002 for cancel.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_004", "Wallet_PetalPay_004001");
    }

    /**
     * 解绑卡开始埋点
     */
    public static void reportUnbindStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_005", "Wallet_PetalPay_005001");
    }

    /**
     * 绑卡取消事件
     */
    public static void reportBindCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_004", "Wallet_PetalPay_004002");
    }

    /**
     * 解绑卡取消事件
     */
    public static void reportUnbindCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_005", "Wallet_PetalPay_005002");
    }

    /**
     * 格式化银行卡后四位
     * @param accountNo accountNo
     * @return 格式化后的银行卡号
     */
    public static String formatCardSuffix(String accountNo) {
        // Null or empty input gives an empty string rather than empty parentheses.
        if (TextUtils.isEmpty(accountNo)) {
            return "";
        }
        String formatCard;
        // Takes the text from length minus four onward, e.g. "6222021234" gives " (1234)"; a
        // shorter value such as "123" is kept whole, giving " (123)".
        if (accountNo.length() >= 4) {
            formatCard = SafeString.substring(accountNo, accountNo.length() - 4);
        } else {
            formatCard = accountNo;
        }
        return " (" + formatCard + ")";
    }
}
