/*
 * Report field names and event identifiers for development-side analytics, shared with BizKey
 * through inheritance. The values are the literal keys written into reports, so renaming a
 * constant keeps the data the same but changing a string alters what is sent.
 */
package com.huawei.petalpay.userapi.impl.common.bi;

public interface DevKey {
    String CLIENT_VERSION = "client_version";

    String BANK_NAME = "bankName";

    String BI_SEQUENCE_ID = "bi_sequence_id";

    String CARD_TYPE = "cardType";

    String CHANNEL = "channel";

    String BANK_CODE = "bankCode";

    String SCENE_RESULT = "scene_result";

    String SCENE_ID = "scene_id";

    String ENTRANCE_TYPE = "entranceType";

    String CHANNEL_CODE = "channelCode";

    String EXTRA_DATA = "extraData";

    String LIVE_DETECTION_TYPE = "live_detection_type";

    String DESC = "desc";

    String SCENE_FLAG = "sceneResult_flag";

    String LOG_TIME = "log_time";

    String CHANNEL_ENTRANCE = "entrance";

    String CHANNEL_PAGE = "channelPage";

    String IS_HUAWEI_CARD = "is_huawei_card";

    /**
     * delayTotal and the four delayStep keys below it are separate timing fields, numbered 1 to 4
     * in their values.
     */
    String DELAY = "delayTotal";

    String DURATION = "duration";

    String DELAY_STEP_FIRST = "delayStep1";

    String DELAY_STEP_SECOND = "delayStep2";

    String DELAY_STEP_THIRD = "delayStep3";

    String DELAY_STEP_FOURTH = "delayStep4";

    String EVENT_GROUP = "event_group";

    String EVENT_ID = "event_id";

    String OPEN_ID_DEV = "open_id";

    String TRANSACTION_ID = "transactionId";

    String EVENT_RESULT = "event_result";

    String EVENT_RESULT_DES = "event_result_des";

    String EVENT_TYPE = "event_type";

    /**
     * Unlike the field names above, these two values are event identifiers with a PetalPay_event_
     * prefix.
     */
    String EVENT_GENERATE_ROOT_KEY_FAILED = "PetalPay_event_generate_root_key_failed";

    String EVENT_FIRST_KEY_IS_INVALID = "PetalPay_event_first_key_is_invalid";

    /**
     * Step names for the user info flow; CHECK_LOGIN's value is check_Support, so matching must
     * use the constant, not its name.
     */
    interface PetalPayUserInfo {
        String GET_USERINFO_START = "get_userinfo_start";

        String USERINFO_CALLBACK = "userinfo_callback";

        String CHECK_HW_ACCOUNT = "check_hw_account";

        String CHECK_COUNTRY = "check_Country";

        String CHECK_LICENSE = "check_license";

        String CHECK_LOGIN = "check_Support";
    }
}
