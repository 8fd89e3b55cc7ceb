/*
 * Maps bank codes to channel suffixes and tests whether a bank code is in a fixed list; both are
 * static lookups over constant data.
 */
package com.huawei.wallet.business.paychange.function.card.tool;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查卡的code
 *
 */
public final class CheckBankChannelUtil {

    /**
     * Codes mapped to "" behave like unmapped codes in getChannelSuffix.
     */
    public static Map<String, String> channelCodeMap = new HashMap<>();

    public static final String[] bankCodes = {"CMB", "CITIC"};

    static {
        channelCodeMap.put("CGB", "97");
        channelCodeMap.put("ICBC", "98");
        channelCodeMap.put("CMB", "");
        channelCodeMap.put("CMBC", "");
        channelCodeMap.put("CITIC", "");
    }


    /**
     * 获取银行code对应的通道后缀
     *
     * @param channelCode 银行code
     * @return "|"加通道值，无通道值时返回空串
     */
    public static String getChannelSuffix(String channelCode) {
        // Example: "CGB" gives "|97"; "CMB" (mapped to "") and any unknown code (get returns null)
        // both give "".
        String channel = channelCodeMap.get(channelCode);
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        return "|" + channel;
    }

    /**
     * 是否是目前通道的银行code
     *
     * @param bankCode 银行code
     * @return true:是 false:不是
     */
    public static boolean isBankCodeSupported(String bankCode) {
        for (String code : bankCodes) {
            // bankCode must be non-null because equals is called on it; matching is exact and
            // case-sensitive.
            if (bankCode.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
