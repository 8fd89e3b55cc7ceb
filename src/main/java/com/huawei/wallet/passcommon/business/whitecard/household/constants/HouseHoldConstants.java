/*
 * Path and preference-key strings for household cards. HouseHoldServer and the claim operator
 * write the same values inline, so editing these alone does not change what they send or store.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.constants;

public class HouseHoldConstants {
    public static final String APPLY_CARD_INSTANCE_PATH = "/WiseCloudWalletPassSpAgentService/api/v1/client/applycardinstance";

    public static final String CREATE_AGENT_CLASS_PATH = "/api/v1/client/createagentclass";

    public static final String KEY_IS_NEED_LANGUAGE = "isNeedLanguage";

    public static final String KEY_IS_NEED_LOADING_DATABASE = "isNeedLoadingDataBase";
}
