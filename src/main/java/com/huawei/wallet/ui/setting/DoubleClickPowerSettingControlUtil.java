/*
 * Provides the card-group blacklist that hides whole groups from the double-click-power card list.
 * getCardGroupBlackList reads a '|'-separated string from the "sysinfor" dictionary under the
 * blacklist key and cleans it with removeInvalidElements. getCardGroupName maps a numeric group to
 * the name compared with that list. A missing or empty config yields an empty list, so nothing is
 * hidden.
 */
package com.huawei.wallet.ui.setting;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleClickPowerSettingControlUtil {
    public static final String TAG = DoubleClickPowerSettingControlUtil.class.getSimpleName();

    public static final String BANKCARD = "bankcard";

    public static final String TRANSPORTCARD = "transportcard";

    public static final String KEY = "key";

    public static final String ONECARD = "onecard";

    public static final String RIDECODE = "ridecode";

    public static final String MEDICARE_CARD = "medicareCard";

    public static final String LICENSE = "license";

    public static final String DCEP = "dcep";

    public static final String LOYALTY = "loyalty";

    public static final String SYSINFOR = "sysinfor";

    public static final String BLACKLIST_CONFIG_KEY = "dcpbMainServiceBlacklistConfig";

    // Card group id -> group name used in the blacklist config
    public static Map<Integer, String> cardGroupNames = new HashMap<>();

    static {
        // Ids absent from the map, such as 8, have no name, and getCardGroupName returns "" for
        // them.
        cardGroupNames.put(1, BANKCARD);
        cardGroupNames.put(2, TRANSPORTCARD);
        cardGroupNames.put(4, KEY);
        cardGroupNames.put(5, ONECARD);
        cardGroupNames.put(7, RIDECODE);
        cardGroupNames.put(9, MEDICARE_CARD);
        cardGroupNames.put(3, LICENSE);
        cardGroupNames.put(20, DCEP);
        cardGroupNames.put(6, LOYALTY);
    }

    public static List<String> getCardGroupBlackList() {
        String blacklistConfig = GetDicUtil.getDicData(SYSINFOR, BLACKLIST_CONFIG_KEY);
        LogC.debug(TAG, "getCardGroupBlackList blacklistConfig: " + blacklistConfig);
        if (TextUtils.isEmpty(blacklistConfig)) {
            LogC.info(TAG, "getCardGroupBlackList is empty");
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size view, so the cleaned copy from removeInvalidElements
        // is what callers receive.
        List<String> blackList = Arrays.asList(blacklistConfig.split("\\|"));
        LogC.info(TAG, "getCardGroupBlackList size: " + blackList.size());
        return removeInvalidElements(blackList);
    }

    /**
     * Unmapped groups give "", which matches the blacklist only if a config entry trims to an
     * empty string.
     */
    public static String getCardGroupName(int group) {
        if (cardGroupNames.containsKey(group)) {
            return cardGroupNames.get(group);
        } else {
            return "";
        }
    }

    /**
     * Returns a new list and leaves the input unchanged; for example " key ||bankcard" splits into
     * [" key ", "", "bankcard"] and comes back as ["key", "bankcard"]. A null input yields an
     * empty list.
     */
    public static List<String> removeInvalidElements(List<String> blackList) {
        List<String> currentBlackList = new ArrayList<>();
        if (blackList == null) {
            return currentBlackList;
        }
        for (int i = 0; i < blackList.size(); i++) {
            if (!StringUtil.isEmpty(blackList.get(i), true)) {
                currentBlackList.add(blackList.get(i).trim());
            }
        }
        LogC.info(TAG, "removeInvalidElements, blacklist size: " + currentBlackList.size());
        return currentBlackList;
    }
}
