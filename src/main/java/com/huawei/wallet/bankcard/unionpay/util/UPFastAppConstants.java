package com.huawei.wallet.bankcard.unionpay.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

/**
 * Event ids, channels, request codes and result codes shared by the fast-app flow.
 */
public class UPFastAppConstants {

    /**
     * The event id for yun wei
     */
    public static final String eventIdYunWei = "upfastapp_yun_wei_eventid";

    /**
     * The event id to click add card
     */
    public static final String eventClickToAddCard = "upfastapp_click_to_add_card";

    /**
     * The event id to success
     */
    public static final String eventAddCardSuccess = "upfastapp_add_card_success";

    /**
     * The event id to fail
     */
    public static final String eventAddCardFail = "upfastapp_add_card_fail";

    /**
     * The event id to cancle
     */
    public static final String eventAddCardCancel = "upfastapp_add_card_cancle";

    /**
     * The event id to call real name
     */
    public static final String eventClickToRealName = "upfastapp_click_to_real_name";

    /**
     * The event id to real name success statistics
     */
    public static final String eventRealNameSuccess = "upfastapp_click_to_real_name_success";

    /**
     * The event id to real name fail statistics
     */
    public static final String eventRealNameFail = "upfastapp_click_to_real_name_fail";

    /**
     * The event id to real name cancle statistics
     */
    public static final String eventRealNameCancel = "upfastapp_click_to_real_name_cancle";
    /**
     * The event id to third jump hiboard repay
     */
    public static final String eventThirdJumpHiboardRepay = "upfastapp_third_jump_hiboard_repay";

    /**
     * fast app channel
     */
    public static final String fastAppChannel = "upfastapp";

    /**
     * unionpay channel
     */
    public static final String unionPayChannel = "unionpay";

    /**
     * union pay credit card class
     */
    public static final String unionPayCreditCardClass = "com.szunionpay.CreditCardPayment";

    /**
     * source key
     */
    public static final String sourceKey = "source";

    /**
     * Both URLs are read once, when this class is initialized. BaseCommonContext must already hold
     * a context by then, and later changes to the configuration are not seen.
     */
    public static final String cfgUrlPrimary = CfgUrlProperties.getPrimaryUrl(BaseCommonContext.getContext());

    public static final String cfgUrlSecondary = CfgUrlProperties.getSecondaryUrl(BaseCommonContext.getContext());

    /**
     * A service-card URL holding this opens the UnionPay fast app, which only the owner may use
     * (the same check as the mine list's cfgUrlSecondary).
     */
    public static final String SUMMARY_L2_FLAG = cfgUrlSecondary;

    /**
     * fast app request code
     */
    public interface FastRequestCode {
        /**
         * The request codes are consecutive, 10001 to 10006, and must stay distinct from other
         * request codes used by the same activity.
         */
        int requestCode1 = 10001;

        int requestCode2 = 10002;

        int requestCode3 = 10003;

        int requestCode4 = 10004;

        int requestCode5 = 10005;

        int requestCode6 = 10006;

    }

    /**
     * UPFastAppOcrActivity reports 0, -1 and 1 with the same meanings as codeSucceeded, codeFailed
     * and codeCancelled.
     */
    public interface FastAppResultCode {
        int codeSucceeded = 0;

        int codeFailed = -1;

        int codeCancelled = 1;

        int codeNoLicence = 2;

        int codeNoCameraPermission = 3;

        int codeExtra = 4;
    }

    /**
     * These strings are used exactly as written, spelling included, so editing one changes the
     * emitted text.
     */
    public interface FastAppResultDesc {
        String descSuccess = "success";

        String descFail = "fail";

        String descCancel = "cancle";

        String descLicenceNotAgreed = "licence has not agree";

        String descCameraPermissionNotAgreed = "camera permission not agree";

    }
}
