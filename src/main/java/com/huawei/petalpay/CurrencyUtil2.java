/*
 * Builds the amount prompt for a normal payment. getCurrencySymbol turns a currency code into the
 * symbol to show, and formatNormalPayText puts that symbol and the amount into a localized string
 * resource.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.R;

/**
 * 货币转换工具
 *
 */
public final class CurrencyUtil2 {

    /**
     * 将传入的货币类型转换为对应的符号
     *
     * @param currencyType 货币类型，如CNY、USD等
     * @return currencySymbol: 货币类型为空或CNY时返回¥，否则原样返回
     */
    public static String getCurrencySymbol(String currencyType) {
        // Any code other than CNY, for example "USD", is returned unchanged rather than mapped to
        // a symbol. A null or empty code is treated as CNY.
        String  currencySymbol = currencyType;
        if(TextUtils.isEmpty(currencyType) || "CNY".equals(currencyType)) {
            currencySymbol = "\u00A5";
        }
        return currencySymbol;

    }


    /**
     * 对目标字符进行处理生成对应语言的提示文本
     *
     * @param context 上下文
     * @param totalAmount 支付金额
     * @param currencyCode 币种
     * @return promptText 提示文本，context为空时返回传入的金额
     */
    public static String formatNormalPayText(Context context, String totalAmount, String currencyCode) {
        String promptText = totalAmount;
        //获取当前币种符号
        String currencySymbol = getCurrencySymbol(currencyCode);
        // Without a context the resource can't be resolved, so the caller gets the raw amount with
        // no symbol.
        if (context == null) {
            LogUtil3.logError("CurrencyUtil", "connect2String but context is null",false);
        } else {
            // The symbol is passed as the first format argument and the amount as the second.
            promptText = context.getString(R.string.petalpay_normal_pay, currencySymbol, totalAmount);
        }
        return promptText;
    }

}
