/*
 * Collects shared constants: "0"/"1" flag strings, key names, channel codes, reward status codes
 * and app package names. It has no behaviour. Each value is a compile-time constant, so callers
 * get it inlined, and changing one here needs those callers rebuilt.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

/**
 * 权益公共常量类
 */
public class EquityConstant {
    /**
     * VALUE_ZERO, VALUE_ONE and STRING_ONE are plain text flags. VALUE_ONE and STRING_ONE hold the
     * same "1", so either matches the same value.
     */
    public static final String VALUE_ZERO = "0";

    public static final String VALUE_ONE = "1";

    public static final String SOURCE_ID_KEY = "sourceId";

    public static final String FROM_CASH_KEY = "fromCash";

    public static final String TAB_KEY = "tab";

    public static final String REWARD_VALUE_KEY = "rewardValue";

    public static final String NEW_MARK = "NEW";

    public static final String OLD_MARK = "OLD";

    public static final String REWARD_CHANGE_TO_LIST_ACTION = "rewardChangeToRewardList";

    /**
     * Channel codes are strings, so compare them with equals, not as numbers.
     */
    public static final String CHANNEL_CODE_1001 = "1001";

    public static final String CHANNEL_CODE_2001 = "2001";

    public static final String CHANNEL_CODE_1003 = "1003";

    public static final String CHANNEL_CODE_2003 = "2003";

    /**
     * 9积分会员对于sourceId
     */
    public static final String REWARD_VALUE_NINE_POINTS = "5";

    /**
     * 星钻权益sourceId 2004
     */
    public static final String CHANNEL_CODE_2004 = "2004";

    /**
     * 钻石会员对于sourceId
     */
    public static final String CHANNEL_CODE_1004 = "1004";

    /**
     * The keys from here to TIME_KEY mix styles (camel case, underscore, and a hyphen in
     * description-url). A lookup matches the whole string, so each key must be used exactly as
     * written.
     */
    public static final String IS_DARK_BACKGROUND_KEY = "isDarkBackground";

    public static final String COUPON_KEY = "coupon";

    public static final String ICON_URL_KEY = "icon_url";

    public static final String BANK_ID_KEY = "bank_id";

    public static final String NAME_KEY = "name";

    public static final String SUMMARY_KEY = "summary";

    public static final String DESCRIPTION_KEY = "description";

    public static final String SUMMARY_TWO_KEY = "summary2";

    public static final String DESCRIPTION_TWO_KEY = "description2";

    public static final String DESCRIPTION_URL_KEY = "description-url";

    public static final String TIME_KEY = "time";

    public static final String REWARD_STATUS_KEY = "rewardStatus";

    /**
     * REWARD_STATUS 值为 0
     */
    public static final int CODE_0 = 0;

    /**
     * REWARD_STATUS 值为 1
     */
    public static final int CODE_1 = 1;

    /**
     * REWARD_STATUS 值为 2
     */
    public static final int CODE_2 = 2;

    /**
     * REWARD_STATUS 值为 3
     */
    public static final int CODE_3 = 3;

    /**
     * REWARD_STATUS 值为 4
     */
    public static final int CODE_4 = 4;

    /**
     * These keys are lower snake case except extParams, so build lookups from the constants rather
     * than retyping them.
     */
    public static final String REWARD_ID_KEY = "reward_id";

    public static final String REDIRECT_INFO_KEY = "redirect_info";

    public static final String STATUS_KEY = "status";

    public static final String EXT_PARAMS_KEY = "extParams";

    /**
     * Package names of other Android apps, matched as exact strings.
     */
    public static final String PKG_HIMOVIE = "com.huawei.himovie";

    public static final String PKG_HIDISK = "com.huawei.hidisk";

    public static final String PKG_MEDIA_CENTER = "com.android.mediacenter";

    public static final String PKG_MUSIC = "com.huawei.music";

    public static final String PKG_MY_CENTER = "com.huawei.mycenter";

    public static final String STRING_ONE = "1";
}
