/*
 * Two lookups decide whether an issuer identifier is enabled. isSupportCard matches the identifier
 * against a comma-separated list or the wildcard "ALL". parseSwitchIssuerStr reads a per-issuer
 * flag from "id#flag" entries joined by "|". Both are stateless and return false when the
 * configuration gives no answer.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class ParseIssuerUtil {
    public static final String LOG_TAG = ParseIssuerUtil.class.getSimpleName();

    /**
     * check whether card-issuer is contained in issuerIds
     *
     * @param cardIssuer     card-issuer
     * @param strIssuers     comma separated card-issuers, or "ALL"
     * @return true : card-issuer is supported
     */
    public static boolean isSupportCard(String cardIssuer, String strIssuers) {
        boolean isSupported;
        if (TextUtils.isEmpty(strIssuers)) {
            LogC.info(LOG_TAG, "isSupportCard, issuerIds is null");
            return false;
        }
        // The wildcard is matched case-insensitively with Locale.ROOT, so "all" also accepts every
        // issuer.
        if (TextUtils.equals("ALL", strIssuers.toUpperCase(Locale.ROOT))) {
            LogC.info(LOG_TAG, "isSupportCard, issuerIds is support");
            isSupported = true;
            return isSupported;
        }
        try {
            // The list is split as-is, so entries keep their surrounding spaces: "A, B" yields "A"
            // and " B".
            isSupported = CompareUtil.containsString(cardIssuer, strIssuers.split(","));
        } catch (PatternSyntaxException e) {
            isSupported = false;
            LogC.error(LOG_TAG, "isSupportCard, issuerIds parse error");
        }
        return isSupported;
    }


    /**
     *  bankid#0|bakid#1
     * @param switchIssuersStr issuer switch entries
     * @param issuerId issuer to look up
     * @return  true if the flag of issuerId is "0"
     */
    public static boolean parseSwitchIssuerStr(String switchIssuersStr, String issuerId) {
        // switchIssuersStr must be non-null because it is split directly. For example,
        // "b1#0|b2#1||b3" maps b1 to "0" and b2 to "1". The empty entry and "b3", which has no
        // '#', are skipped.
        List<String> switchIssuer = Arrays.asList(switchIssuersStr.split("\\|"));
        Map<String, String> switchIssuerMap = new HashMap<>();

        for (int i = 0; i < switchIssuer.size(); i++) {
            if (TextUtils.isEmpty(switchIssuer.get(i))) {
                continue;
            }
            if (!switchIssuer.get(i).contains("#")) {
                continue;
            }
            String[] switchIds = switchIssuer.get(i).split("#");
            // An entry such as "b4#" splits to one element because trailing empty strings are
            // dropped, so it is left out. A repeated id keeps its last flag.
            if (switchIds.length > 1) {
                switchIssuerMap.put(switchIds[0], switchIds[1]);
            }
        }
        String issuersAndFlag = switchIssuerMap.get(issuerId);
        if (StringUtil.isEmpty(issuersAndFlag, true)) {
            //no map info, default closed
            LogC.infoWithFlag(LOG_TAG, "parseSwitchIssuerStr, issuersAndFlag is empty.", false);
            return false;
        }

        // Only the flag "0" gives true. Any other value, such as "1", gives false.
        return "0".equals(issuersAndFlag);

    }
}
