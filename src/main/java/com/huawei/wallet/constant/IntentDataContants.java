/*
 * String keys, Intent actions and integer codes used when launching wallet screens and passing
 * data between them. They cover home-page entry actions, A/B test flags and feature names, and
 * activity result and request codes.
 */
package com.huawei.wallet.constant;

public class IntentDataContants {
    public static final String CARD_GROUP = "card_group";
    public static final String FLAG_ALLOW_INTO_THIS_TIME = "flag_allow_into_this_time";
    public static final String FLAG_HAS_ACCOUNT_IN_SDK = "hasAccountInSdk";
    public static final String FLAG_INTRODUCTION_SHOWED = "introduction_showed";
    public static final String FLAG_NOT_PROMPT_LICENSE = "not_prompt_license";
    /**
     * The three android.nfc.action values match the platform's NfcAdapter ACTION_NDEF_DISCOVERED,
     * ACTION_TAG_DISCOVERED and ACTION_TECH_DISCOVERED strings.
     */
    public static final String HOMEPAGE_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";
    public static final String HOMEPAGE_NFC_ACTION = "com.huawei.nfc.intent.action.NFC_HOME";
    public static final String HOMEPAGE_OTO_ACTION = "com.huawei.oto.intent.action.OTO_HOME";
    public static final String HOMEPAGE_TAG_DISCOVERED = "android.nfc.action.TAG_DISCOVERED";
    public static final String HOMEPAGE_TECH_DISCOVERED = "android.nfc.action.TECH_DISCOVERED";
    public static final String HOMEPAGE_WALLET_ACTION = "com.huawei.wallet.intent.action.WALLET_HOME";
    /**
     * IS_SUPPORT_AB_OK is the integer 0; although it shares its prefix with the string keys below,
     * it is a value and not an extra key.
     */
    public static final int IS_SUPPORT_AB_OK = 0;
    public static final String IS_SUPPORT_CARD_GRID_ABTEST = "is_support_card_grid_abtest";
    public static final String IS_SUPPORT_MY_SERVICE_ABTEST = "is_support_my_service_abtest";
    public static final String IS_SUPPORT_SURROUND_ABTEST = "is_support_surround_abtest";
    /**
     * Both forward keys use the literal prefix key_forwad_, so senders and receivers must use
     * these constants rather than retyped strings.
     */
    public static final String KEY_FORWAD_ACTION = "key_forwad_action";
    public static final String KEY_FORWARD_BUNDLE = "key_forwad_bundle";
    public static final String KEY_FROM_PAGE = "key_from_page";
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String PASS_GROUP = "pass_group";
    /**
     * The three abtest feature names pair by topic with the three is_support flags above: card
     * grid, my service and surround.
     */
    public static final String PASS_GROUP_CARD_GRID_ABTEST_FEATURE = "abtest_card_grid_feature";
    public static final String PASS_GROUP_MY_SERVICE_ABTEST_FEATURE = "abtest_my_service_feature";
    public static final String PASS_GROUP_SURROUND_ABTEST_FEATURE = "abtest_surround_feature";
    public static final int REMOVE_RESULT_CODE_SUCCESS = 102;
    public static final String SHOW_FLAG = "show_flag";
    public static final int SWIPE_PAGE = 20;
    public static final int TO_BUSCARD_DETAIL_ACTIVITY_REQUEST_CODE = 1;
}
