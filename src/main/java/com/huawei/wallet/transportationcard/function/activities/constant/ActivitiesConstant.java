/*
 * Holds the string keys, tag values, messages and small numbers used by the transportation-card
 * activity code, all as compile-time constants in one class. Related groups sit in nested
 * interfaces. Nothing here has state or behaviour; every member is a public static final value.
 * Code that compares or stores these values depends on the exact strings. Several constants hold
 * equal values under different names, for example three that hold "0", and each of these can be
 * edited alone without changing the others.
 */
package com.huawei.wallet.transportationcard.function.activities.constant;

// 活动相关常量
public class ActivitiesConstant {
    /**
     * Its value is the same text as its identifier, as with activityCode, activityCardStatus,
     * quietCardToActivated and quietCardActivityCode, so renaming the field does not change the
     * stored string.
     */
    public static final String freeCardId = "freeCardId";

    // 活动码
    public static final String activityCode = "activityCode";

    // gift参数
    public static final String giftValue = "gift";

    // travelcard
    public static final String travelCard = "travelcard";

    public static final String activityCardStatus = "activityCardStatus";

    /**
     * The from_view_* strings here, and fromViewHome and fromViewH5 further down, share one
     * lower-case prefix but are separate constants, each matched on its own exact text.
     */
    public static final String fromViewPush = "from_view_push";

    public static final String fromViewOobe = "from_view_oobe";

    public static final String fromViewDoubleClickSwipe = "from_view_double_click_swipe";

    public static final String fromViewQuiescentPush = "from_view_quiescent_push";

    public static final String fromViewMyTrafficCardManage = "from_view_my_traffic_card_manage";

    public static final String fromViewBindBusCardPage = "from_view_bind_bus_card_page";

    public static final String fromViewPackageFirstPage = "from_view_package_first_page";

    public static final String fromViewPackageSecondPage = "from_view_package_second_page";

    public static final String trafficMainActivity = "traffic_main_activity";

    // 推送免费卡渠道ID
    public static final String pushFreeCardNotifyChannelId = "push_free_card_notify_channel_id";

    // 推送免费卡渠道名
    public static final String pushFreeCardNotifyChannelName = "push_free_cardnotify_channel_name";

    /**
     * An Android intent action string. Intent matching compares actions as exact strings, so
     * senders and filters must use this value unchanged.
     */
    public static final String trafficMainReceiveCardAction = "com.huawei.wallet.action.traffic.main.RECIVE_CARD";

    public static final String quietCardToActivated = "quietCardToActivated";

    public static final String quietCardActivityCode = "quietCardActivityCode";

    /**
     * The value is upper-case; String.equals is case-sensitive, so "all" would not match it.
     */
    public static final String allFlag = "ALL";

    /**
     * zeroValue, zeroString and zeroStatus all hold "0". As compile-time constants they are
     * interned and refer to the same String object, but each name can be changed on its own.
     */
    public static final String zeroValue = "0";

    public static final int delayMillis = 3000;

    // 用户曾经拥有过该卡
    public static final String alreadyOwnedPastCardMsg = "this user already has this card in the past";

    // 该用户在云端已有该卡
    public static final String alreadyOwnedCloudCardMsg = "this user already has this card incloud";

    /**
     * Kept as an int, so it is compared with == against int status values rather than with equals.
     */
    public static final int statusCode208 = 208;

    public static final String fromViewKey = "fromView";

    public static final String activityUserIdHashCodeKey = "activityUserIdHashCode";

    /**
     * zeroInt, threeInt and threeRetryInt are separate int constants, and threeInt and
     * threeRetryInt both hold 3. Compile-time int constants are inlined into the classes that read
     * them, so changing a value needs those classes recompiled.
     */
    public static final int zeroInt = 0;

    public static final String activityCardToastDataKey = "_activitycard_toast_data";

    public static final String needActivityCardKey = "_is_has_need_activity_card";

    // 设置跳转服务标记key
    public static final String jumpFromHomeServerKey = "_is_jump_from_homeserver";

    // 是否弹出交通余额不足提示框Key
    public static final String insufficientBalancePopKey = "_insufficient_balance_popwindows";

    public static final String redHotMarkKey = "red_hot_mark";
    public static final String newCardMarkKey = "new_card_mark";
    public static final String quietBadOpenCardKey = "quient_bad_open_card";
    public static final String newTransAmountActivityMarkKey = "new_transAmountActivity_mark";

    /**
     * String forms of 0 to 3 and 10 to 15, for equals comparisons against strings. The set skips 4
     * to 9, so there is no constant for those values.
     */
    public static final String zeroString = "0";
    public static final String oneString = "1";
    public static final String twoString = "2";
    public static final String threeString = "3";
    public static final String tenString = "10";
    public static final String elevenString = "11";
    public static final String twelveString = "12";
    public static final String thirteenString = "13";
    public static final String fourteenString = "14";
    public static final String fifteenString = "15";
    public static final String zeroStatus = "0";

    public static final int threeInt = 3;

    public static final String fromViewHome = "from_view_home";

    public static final int threeRetryInt = 3;

    public static final String fromViewH5 = "from_view_h5";

    /**
     * Fields in an interface are implicitly public static final, and a nested interface is
     * implicitly static. Values are therefore read as
     * ActivitiesConstant.DistributeCardTime.distributeStartTime and so on.
     */
    public interface DistributeCardTime {
        public static final String distributeStartTime = "distribute_start_time";

        public static final String distributeLocationTime = "distribute_location_time";

        public static final String distributeSupportCardsTime = "distribute_supportcards_time";

        // 发卡总时长
        public static final String distributeTotalTime = "distribute_total_time";
    }

    /**
     * Fixed English sentences that include their final full stop. Code matching them must use the
     * exact text, including punctuation and case.
     */
    public interface DistributeCardResultMsg {
        public static final String cityMismatchDmpFailedMsg = "City mismatch, get DMP data failed.";

        public static final String cityMismatchDmpNullMsg = "City mismatch, get DMP data is null.";

        public static final String cityMismatchMsg = "City mismatch.";

        public static final String getActivityDataFailedMsg = "Get activity data failed.";

        public static final String activityDataNullMsg = "Activity data is null.";

        public static final String cardConflictMsg = "This card conflicts with an existing card.";

        public static final String cardNotCompatibleMsg = "Card not compatible with this device.";

        public static final String distributeCardFailedMsg = "Distribute card failed.";

        public static final String distributeCardParamsErrorMsg = "Distribute card params is error.";

        public static final String distributeCardOobeZeroModeMsg = "Distribute card has not zero mode card from oobe.";

        public static final String distributeCardSuccessMsg = "Distribute card success.";
    }

    public interface LocationFrom {
        public static final String locationFromGps = "gps";

        public static final String locationFromDmp = "dmp";
    }

    public interface SwipeDicConstant {
        public static final String cardInfoTemplatesKey = "cardInfoTemplates";

        public static final String quiescentCardKey = "quiescentCard";

        public static final String freeGiftCardKey = "freeGiftCard";

        public static final String giftCardKey = "giftCard";

        public static final String oneCardKey = "oneCard";

        public static final String multiCardKey = "multiCard";
    }

    public interface AttrKeyMode {
        public static final String issuerIdKey = "issuerId";

        public static final String cityCodesKey = "cityCodes";

        public static final String baseLocationIdsKey = "baseLocationIds";

        public static final String amountActivityPPIdKey = "amountActivityPPId";

        public static final String quiescentSwitchKey = "quiescentSwitch";

        public static final String giftTypeKey = "giftType";

        public static final String giftCardTypeKey = "giftCardType";

        public static final String transAmountActivityKey = "transAmountActivity";

        public static final String toastShowDurationKey = "toastShowDuration";

        public static final String toastTipCountKey = "toastTipCount";

        public static final String toastDayConfigKey = "toastDayConfig";

        public static final String picUrlKey = "picUrl";

        public static final String userOpenIssuerIdsKey = "userOpenIssuerIds";

        public static final String noPrepayFlagKey = "noPrepayFlag";
    }

    /**
     * These four flags hold "0" to "3". The handler's showUpdateDialog compares updateFlag with
     * the literals "1", "2" and "3" rather than these constants, so changing a value here does not
     * change that check.
     */
    public interface IssuerAndFlagMode {
        public static final String issuerFlagZero = "0";

        public static final String issuerFlagOne = "1";

        public static final String issuerFlagTwo = "2";

        public static final String issuerFlagThree = "3";
    }
}
