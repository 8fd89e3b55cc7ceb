/*
 * Names the shared-preferences file for fund data and the keys stored in it, plus a colon
 * separator for building keys.
 */
package com.huawei.wallet.business.fund.constants;

public class FundPreferencesKeys {
    public static final String fundPrefsName = "FinancialFund";

    public static final String currentOrganIdKey = "current_organ_id";

    public static final String organListKey = "organ_list";

    public static final String keySeparator = ":";

    public static final String switchBubbleShownKey = "switch_bubble_is_show";
}
