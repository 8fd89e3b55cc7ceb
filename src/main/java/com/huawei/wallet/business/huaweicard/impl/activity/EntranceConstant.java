/*
 * Holds the keys of the string extras read from entry intents, with defaults for the channel, main
 * and sub channel, flag and version stamp.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

public class EntranceConstant {
    public static final String ACTION_KEY = "action";
    public static final String ACTIVITY_CODE_KEY = "activityCode";
    public static final String BANK_ID_KEY = "bankId";
    public static final String CARD_FACE_URL_KEY = "cardFaceUrl";
    public static final String CHANNEL_EXT_KEY = "channel_ext";
    public static final String CHANNEL_KEY = "channel";
    /**
     * Written as the literal "99"; the presenter takes its fallback channel from
     * OpenCardChannelEnum.OTHER, not from this constant.
     */
    public static final String CHANNEL_OTHER_VALUE = "99";
    public static final String EXTEND_KEY = "extend";
    public static final String IDENTITY_INFO_KEY = "identityInfo";
    public static final String KEEP_ALIVE_KEY = "keepAlive";
    public static final String LITE_CHOSEN_SERVICE_KEY = "liteChosenService";
    public static final String MAIN_CHANNEL_KEY = "mainChannel";
    public static final String PRE_DESC_KEY = "preDesc";
    public static final String REWARD_PACKAGE_SELECT_KEY = "rewardPackageSelect";
    /**
     * The presenter reads this extra and forwards its value as the entrance event's error message.
     */
    public static final String REWARD_PACKAGE_VALUE_KEY = "rewardPackageValue";
    public static final String REWARD_TAB_KEY = "rewardTab";
    /**
     * The presenter forwards this extra's value as the entrance event's button text.
     */
    public static final String SKIP_TYPE_KEY = "skipType";
    public static final String SMOOTH_2_SECOND_KEY = "smooth2Second";
    public static final String SOURCE_ID_KEY = "sourceid";
    public static final String SUB_CHANNEL_KEY = "subChannel";
    public static final String VERSION_CODE_KEY = "versionCode";

    /**
     * Defaults for entry parameters when an intent gives none, including the names of the default
     * main and sub channel keys.
     */
    public static final class EntranceParam {
        public static final String DEFAULT_FLAG = "0";
        public static final String DEFAULT_MAIN_CHANNEL_KEY = "walletDefaultMainChannel";
        public static final String DEFAULT_SUB_CHANNEL_KEY = "walletDefaultSubChannel";
        public static final String DEFAULT_VERSION_STAMP = "202111071404";
    }
}
