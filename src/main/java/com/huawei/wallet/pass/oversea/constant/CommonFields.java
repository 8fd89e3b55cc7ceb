/*
 * String keys for the core attributes of a pass card, from names and logo to card number, PIN and
 * balance refresh time.
 */
package com.huawei.wallet.pass.oversea.constant;

public class CommonFields {
    public static final String NAME = "name";

    public static final String SUBNAME = "subName";

    public static final String BALANCE = "balance";

    public static final String BACKGROUND_IMAGE = "backgroundImage";

    public static final String PROVIDER_NAME = "providerName";

    public static final String MEMBER_NAME = "memberName";

    public static final String LOGO = "logo";

    public static final String EVENT = "event";

    /**
     * This key and USE_BUTTON are snake_case while the rest are camelCase, so they match only with
     * this exact spelling.
     */
    public static final String USE_TYPE = "use_type";

    public static final String MERCHANT_NAME = "merchantName";

    public static final String CARD_NUMBER = "cardNumber";

    public static final String PIN = "pin";

    public static final String USE_BUTTON = "use_button";

    public static final String BALANCE_REFRESH_TIME = "balanceRefreshTime";
}
