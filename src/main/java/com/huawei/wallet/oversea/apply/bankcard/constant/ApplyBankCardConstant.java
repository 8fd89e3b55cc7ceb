package com.huawei.wallet.oversea.apply.bankcard.constant;

/**
 * 第三方申请银行卡功能相关常量
 */

public class ApplyBankCardConstant {

    /**
     * The constant openIdApi.
     */
    public static final String openIdApi = "get.openId";
    /**
     * The constant card status api.
     */
    public static final String cardStatusApi = "paywiser.get.card.status";
    /**
     * The Funding card api.
     */
    public static final String fundingCardsApi = "paywiser.get.funding.cards";
    /**
     * The requisite constant bank card module.
     */
    public static final String bankCardModule = "bankCard";
    /**
     * The requisite constant paywiser module.
     */
    public static final String paywiserModule = "paywiser";
    /**
     * The constant paywiser awards module.
     */
    public static final String paywiserAwardsModule = "paywiserAwards";
    /**
     * Paywiser action application card type
     */
    public static final String applicationCardType = "application_card";
    /**
     * Paywiser action cardRecharge type
     */
    public static final String topUpType = "top-up";
    /**
     * Paywiser action card show type
     */
    public static final String cardShowType = "card_show";
    /**
     * Paywiser action card external type
     */
    public static final String cardExternalType = "card_external";
    /**
     * The constant channelOne.
     */
    public static final int channelOne = 1;
    /**
     * The constant channelTwo.
     */
    public static final int channelTwo = 2;
    /**
     * The constant channelThree.
     */
    public static final int channelThree = 3;
    /**
     * The constant channelFour.
     */
    public static final int channelFour = 4;
    /**
     * Paywiser extends cardId
     */
    public static final String paywiserCardId = "43140826";

    /**
     *  Paywiser spName
     */
    public static final String paywiserSpName = "Paywiser";

    /**
     *  Onecard NFC Mode
     */
    public static final String cardModeSecond = "2";

    /**
     *  Onecard HCE Mode
     */
    public static final String cardModeFirst = "1";

    /**
     *  Config file name
     */
    public static final String configFileName = "cfg.properties";

    /**
     * Paywiser result codes: success, fail, pending.
     */
    public interface PayWiserResultCode {
        /**
         * The constant resultSuccess.
         */
        int resultSuccess = 0;
        /**
         * The constant resultFailed.
         */
        int resultFailed = -1;
        /**
         * The constant resultPending.
         */
        int resultPending = 1;
    }
}
