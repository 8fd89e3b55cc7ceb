package com.huawei.wallet.business.huaweicard.function.cardcustomization.common;

/**
 * Command keys for card customization requests. EntityCustomModel sends the card-face commands as
 * string literals equal to these values, not through these fields, so a changed key must be
 * changed there as well.
 */
public class CustomizationCmdConstant {
    /**
     * cmd of recommending account number
     */
    public static final String accountSwitchNumRecommendKey = "hcard.account.switch.num.recommend";

    /**
     * cmd of checking account number
     */
    public static final String accountSwitchNumCheckKey = "hcard.account.switch.num.check";

    /**
     * cmd of applying account switch
     */
    public static final String accountSwitchApplyKey = "hcard.account.switch.apply";

    /**
     * cmd of confirming account switch
     */
    public static final String accountSwitchConfirmKey = "hcard.account.switch.confirm";

    /**
     * cmd of checking card face customization
     */
    public static final String faceCustomCheckKey = "hcard.face.custom.check";

    /**
     * cmd of confirming card face customization
     */
    public static final String faceCustomConfirmKey = "hcard.face.custom.confirm";

    /**
     * cmd of refill cardface inventory
     */
    public static final String faceCustomRefillInventoryKey = "hcard.face.custom.refillinventory";
}
