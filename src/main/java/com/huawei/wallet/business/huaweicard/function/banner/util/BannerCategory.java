/*
 * Maps each banner category to the string code returned by getValue.
 */
package com.huawei.wallet.business.huaweicard.function.banner.util;

public enum BannerCategory {
    COURTESY_OF_INVITATION("0"),
    APPLY_CARD_BANNER("1"),
    APPLY_FAILED_BANNER("2"),
    ACTIVE_FAILED_BANNER("3"),
    LADDER_MARKETING_CONFIG("4"),
    OPEN_CARD_PROCESS("5"),
    OPEN_CARD_SUCCESS("6"),
    CASH_BACK("7"),
    SWIPE_SUCCESS("8"),
    APPLY_CARD_BANNER_BANNER("9"),
    HOME_RECOMMEND("10"),
    HOME_HARMONY_FA_APPLY_CARD("11"),
    HOME_RECOMMEND_APPLY_CARD("12"),
    HOME_RECOMMEND_CAR_INSTALLMENT("13"),
    HOME_RECOMMEND_CAR_INSTALLMENT_TRIAL("14"),
    REPAY_MAIN("17");
    
    /**
     * This is the code itself, not the ordinal: REPAY_MAIN is the sixteenth constant (ordinal 15)
     * but its value is "17", and no constant uses "15" or "16".
     */
    private final String value;
    
    private BannerCategory(String value)
    {
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
}
