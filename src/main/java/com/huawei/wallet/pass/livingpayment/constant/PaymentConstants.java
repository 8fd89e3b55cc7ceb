/*
 * Shared string keys and int codes for the living-payment screens: view tags, intent extra keys,
 * group-screen modes, dictionary lookup names and fee-type codes.
 */
package com.huawei.wallet.pass.livingpayment.constant;

public class PaymentConstants {

    public static final String PAYMENT_BANNER = "payment_banner";
    public static final String PAYMENT_GRID_VIEW = "payment_gridview";

    public static final String SP_PAYMENT = "sp_payment";
    public static final String CARD_PAYMENT = "card_payment";

    /**
     * Extra keys: PaymentAuthorizationActivity returns phone_number, and PaymentGroupActivity
     * reads group_type and card_type and returns group_name and card_type.
     */
    public static final String INTENT_KEY_PHONE_NUMBER = "phone_number";
    public static final String INTENT_KEY_BUNDLE = "bundle";
    public static final String INTENT_KEY_GROUP_NAME = "group_name";
    public static final String INTENT_KEY_CARD_TYPE = "card_type";
    public static final String INTENT_KEY_GROUP_TYPE = "group_type";
    public static final String INTENT_KEY_LOCATION_CITY = "location_city";

    /**
     * Values of the group_type extra; PaymentGroupActivity falls back to NEW_GROUP when the extra
     * is absent and treats any other value as choosing a group.
     */
    public static final int NEW_GROUP = 0;
    public static final int CHOSE_GROUP = 1;

    public static final String PAYMENT_BIND_URL_DIC_NAME = "WalletPassPayment";
    public static final String PAYMENT_BIND_URL_DIC_ITEM = "payment_bind_url";

    /**
     * Fee types are held as strings ("0", "1", "2"), so compare them as strings, not ints.
     */
    public static final String WATER_FEE = "0";
    public static final String ELECTRICITY_FEE = "1";
    public static final String GAS_FEE = "2";
}
