/*
 * Converts transit card issuer ids from either of two index-paired arrays into the matching entry
 * of ytIssuerIds, so both forms of an id compare equal after normalizeIssuerId.
 */
package com.huawei.wallet.clone.utils;

import android.text.TextUtils;

public class WalletCloneTrafficCardIssuerIdUtils {
    /**
     * Pairing is positional: kwIssuerIds[i] maps to ytIssuerIds[i]. Both arrays hold 14 entries,
     * so reordering or inserting into only one array changes the mapping.
     */
    public static String[] ytIssuerIds = new String[]{
            "t_vfc_xian",
            "t_lnt_lnt_mot",
            "t_yt_js_nj",
            "t_yt_js_zhj",
            "t_yt_huaian_un",
            "t_yt_js_wx",
            "t_yt_chzh_un",
            "t_yt_js_xzh",
            "t_yt_yach_un",
            "t_yt_js_sq",
            "t_yt_js_nt",
            "t_yt_yangzhou",
            "t_yt_js_lyg",
            "t_yt_js_tz"
    };

    public static String[] kwIssuerIds = new String[]{
            "t_vfc_changan",
            "t_yt_lnt_mot",
            "t_kw_js_nanj",
            "t_kw_js_zhenjiang",
            "t_kw_js_huaian",
            "t_kw_js_wuxi",
            "t_kw_js_changzhou",
            "t_kw_js_xuzhou",
            "t_kw_js_yancheng",
            "t_kw_js_suqian",
            "t_kw_js_nantong",
            "t_kw_js_yangz",
            "t_kw_js_lianyg",
            "t_kw_js_taizhou"
    };

    /**
     * 将两组一一对应的发卡方ID统一映射为第一组中的ID
     *
     * @param issuerId issuerId
     * @return issuerId
     */
    public static String normalizeIssuerId(String issuerId) {
        // Null or empty input is returned unchanged, as is an id found in neither array. An id
        // found in ytIssuerIds maps to itself, and a kwIssuerIds id maps by index, e.g.
        // "t_kw_js_wuxi" at index 5 gives "t_yt_js_wx".
        String innerIssuerId = issuerId;
        if (!TextUtils.isEmpty(issuerId)) {
            int index = -1;
            for (int i = 0; i < ytIssuerIds.length; i++) {
                if (ytIssuerIds[i].equals(issuerId)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                for (int i = 0; i < kwIssuerIds.length; i++) {
                    if (kwIssuerIds[i].equals(issuerId)) {
                        index = i;
                        break;
                    }
                }
            }

            // The upper bound guards against a kwIssuerIds index that has no counterpart if that
            // array ever grows longer.
            if (index > -1 && index < ytIssuerIds.length) {
                innerIssuerId = ytIssuerIds[index];
            }
        }
        return innerIssuerId;
    }
}
