/*
 * Holds string constants used as tags, keys and action names for analytics events in the NFC
 * wallet screens; the class has no behaviour. The values are sent as text, so changing one changes
 * what is reported.
 */
package com.huawei.nfc.carrera.logic.util;

public class NfcHianalyticsConstant {

    /**
     * Tag for the main activity, with the actions for entering the payment code page and the QR
     * code scanner.
     */
    public static final String MAIN_ACTIVITY_TAG = "MainActivity";
    public static final String ACTION_ENTER_PAYMENT_CODE_ACTIVITY = "action_enter_payment_code_activity";
    public static final String ACTION_ENTER_QRCODE_SCAN = "action_enter_qrcode_scan";

    /**
     * Tags for the swipe gesture and third-party invocation entry points, a jump source key, and
     * actions for switching pay type from the QR code change screen, reached either directly or
     * from a swipe.
     */
    public static final String SWIPE_GESTURE_TAG = "SwipeGesture";
    public static final String THIRD_INVOKE_TAG = "ThirdInvoke";
    public static final String JUMP_SOURCE = "jumpSource";
    public static final String ACTION_SWITCH_PAY_TYPE_FROM_PAYCHANGE_QRCODE = "action_switch_pay_type_from_paychange_qrcode";
    public static final String ACTION_SWITCH_PAY_TYPE_FROM_SWIPE_PAYCHANGE_QRCODE = "action_switch_pay_type_from_swipe_paychange_qrcode";

    /**
     * Event names for the QR pay result, the community access card address, the swipe card express
     * notice and the access card backup.
     */
    public static final String QR_CODE_PAY_RESULT = "qr_code_pay_result";
    public static final String REPORT_COMMUNITY_ACCESS_CARD_ADDRESS = "onReport_commnity_AccessCard_Address";
    public static final String SWIPE_CARD_EXPRESS_NOTICE = "Swipe_card_express_notice";
    public static final String ACCESS_CARD_BACK_UP_OPTIMIZE = "access_card_back_up_optimize";

    /**
     * Step navigation actions: previous, next, done and the back key.
     */
    public static final String ACTION_UP_STEP = "action_up_step";
    public static final String ACTION_NEXT_STEP = "action_next_step";
    public static final String ACTION_DONE = "action_done";
    public static final String ACTION_BACK_PRESS = "action_back_press";

    /**
     * Where adding a card began: the pop-up menu, transport, entrance, UnionPay, a web view or the
     * empty card list.
     */
    public static final String ACTION_ADD_CARD_FROM_POP_MENU = "action_add_card_from_pop_menu";
    public static final String ACTION_ADD_CARD_FROM_TRANSPORT = "action_add_card_from_transport";
    public static final String ACTION_ADD_CARD_FROM_ENTRANCE = "action_add_card_from_entrance";
    public static final String ACTION_ADD_CARD_FROM_UNION_PAY = "action_add_card_from_union_pay";
    public static final String ACTION_ADD_CARD_FROM_WEB_VIEW = "action_add_card_from_web_view";
    public static final String ACTION_ADD_CARD_FROM_CARD_LIST_EMPTY = "action_add_card_from_card_list_empty";
    /**
     * Actions on the card-binding screens: supported bank list, manual input, camera, licence
     * agreement, and entry of phone number, CVV2, date, SMS code and the verification code
     * request.
     */
    public static final String ACTION_CLICK_SUPPORT_BANK = "action_click_support_bank";
    public static final String ACTION_CLICK_INPUT_BY_USER = "action_click_input_by_user";
    public static final String ACTION_CLICK_CAMERA = "action_click_camera";
    public static final String ACTION_CLICK_AGREE_LICENCE = "action_click_agree_licence";
    public static final String ACTION_INPUT_PHONE_NUM = "action_input_phone_num";
    public static final String ACTION_INPUT_CVV2 = "action_input_cvv2";
    public static final String ACTION_INPUT_DATE = "action_input_date";
    public static final String ACTION_INPUT_SMS_CODE = "action_input_sms_code";
    public static final String ACTION_CLICK_GET_VERIFY_CODE_BUTTON = "action_click_get_verify_code_button";

    /**
     * Swipe verification choices: the fingerprint setup guide, password, face, forgotten password
     * and choosing a verification method, followed by fingerprint and password outcomes.
     */
    public static final String ACTION_SWIPE_FP_SET_GUIDE = "action_swipe_fp_set_guide";
    public static final String ACTION_SWIPE_USE_PWD = "action_swipe_use_pwd";
    public static final String ACTION_SWIPE_USE_FACE = "action_swipe_use_face";
    public static final String ACTION_SWIPE_FORGET_PWD = "action_swipe_forget_pwd";
    public static final String ACTION_SWIPE_SET_VERIFICATION_METHOD = "action_swipe_set_verification_method";
    public static final String ACTION_SWIPE_VERIFY_FP_SUCCESS = "action_swipe_verify_fp_success";
    public static final String ACTION_SWIPE_VERIFY_FP_FAILED = "action_swipe_verify_fp_failed";
    public static final String ACTION_SWIPE_VERIFY_PWD_SUCCESS = "action_swipe_verify_pwd_success";
    public static final String ACTION_SWIPE_VERIFY_PWD_FAILED = "action_swipe_verify_pwd_failed";

    /**
     * Face verification outcomes, matching the fingerprint and password pairs above.
     */
    public static final String ACTION_SWIPE_VERIFY_FACE_SUCCESS = "action_swipe_verify_face_success";
    public static final String ACTION_SWIPE_VERIFY_FACE_FAILED = "action_swipe_verify_face_failed";
}
