/*
 * Shared constants for message views: popup types, loading states, card levels, preference keys,
 * string codes and the names of travel and message types. ItineraryAssistantMessageView reads
 * TRAIN from here to pick its transport icon.
 */
package com.huawei.wallet.customview.messageview.constant;

/**
 * Message Const
 *
 */
public class MessageConstant {

    /**
     * Guest Popup type. Picture
     */
    public static final String PIC_POPUP_WINDOW = "picPopupWindow";

    /**
     * Guest Popup type. Text
     */
    public static final String TEXT_POPUP_WINDOW = "textPopupWindow";

    /**
     * Guest Popup type. LockScreen
     */
    public static final String LOCK_SCREEN = "lockScreen";

    /**
     * message list loading state
     */
    public static final int STATE_ONE = 1;

    /**
     * Together with STATE_ONE and STATE_ZERO, this makes three loading-state values, 0 to 2.
     */
    public static final int STATE_TWO = 2;

    public static final int STATE_ZERO = 0;

    /**
     * message content card level
     */
    public static final int LEVEL_ONE = 1;

    /**
     * The card levels run from LEVEL_ONE to LEVEL_FIVE, values 1 to 5.
     */
    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_FIVE = 5;

    /**
     * Server and local time difference
     */
    public static final String SERVER_TIME_DIFFERENCE_KEY = "wallet_server_local_time_difference";

    public static final String MESSAGE_CENTER_SP_NAME = "wallet_message_center"; // SP name

    public static final String DEFAULT_MESSAGE_ITEM = "DefaultMessageItem";

    public static final String LAST_MESSAGE_CENTER_TIME_KEY = "lastMessageCenterTime";

    public static final String HOME_MESSAGE_CENTER_READ_KEY = "home_message_center_read"; // Message center read

    /**
     * These codes are strings, not ints, so compare them with equals against string values.
     */
    public static final String CODE_ZERO = "0";

    public static final String CODE_ONE = "1";

    public static final String CODE_TWO = "2";

    public static final String CODE_THREE = "3";

    public static final String CODE_FOUR = "4";

    /**
     * Synchronization status
     */
    public static final String SYNC_STATUS = "syncStatus";

    /**
     * Travel and message types
     */
    public static final String FLIGHT = "flight";

    /**
     * ItineraryAssistantMessageView compares the travel type with this case-insensitively. A match
     * picks the train icon; any other value, including null, gets the flight icon.
     */
    public static final String TRAIN = "train";

    public static final String TEXT01 = "text01";

    public static final String TREND01 = "trend01";

    public static final String REMINDER01 = "reminder01";

    public static final String TREND_TRAVEL = "trendTravel";

    public static final String TEXT_INFO = "textInfo";
}
