/*
 * Defines the result codes and messages returned by card operations, and the checks that gate
 * those operations: caller signature, issuer access rule, request signature and account state.
 * Signature, caller and rule checks post work to a caller-supplied Handler and then block the
 * calling thread on a static monitor. The posted task stores its outcome in an instance field and
 * flips a matching status field from -1 to 0. The account check uses the same wait pattern, but
 * the wake-up comes from an account-refresh callback. Three static maps, filled once by the static
 * initializer, drive mapResultCode, getResultMessage and buildResultJson.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.openapi.impl.util.VerifySignUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitOpenBase {
    /**
     * Constants come in sets. A *_RESULT value is the key of RESULT_INFO_MAPPING and is written as
     * resultCode by buildResultJson. A *_CODE value is the shorter code it writes as resultCd, and
     * a *_MSG is the resultMsg text. Sets registered without a *_CODE pass the result value for
     * both.
     */
    public static final String CARD_DATA_TYPE_ILLEGAL_MSG = "card data type illegal";

    public static final String DATA_KEY = "data";

    public static final int ACCOUNT_NOT_LOGIN_CODE = 1006;

    public static final int ACCOUNT_NOT_LOGIN_RESULT = 10006;

    public static final int ACCOUNT_SWITCHED_RESULT = 10013;

    public static final String ACCOUNT_NOT_LOGIN_MSG = "account is not login";

    public static final int APP_ISSUER_RULE_RESULT = 10009;

    public static final String APP_ISSUER_RULE_MSG = "App not access rule this issuer";

    public static final int BUY_PRODUCT_FAIL_CODE = 1025;

    public static final int BUY_PRODUCT_FAIL_RESULT = 12501;

    public static final String BUY_PRODUCT_FAIL_MSG = "buy product fail";

    public static final int CALLER_DEPLOY_PERMISSION_RESULT = 10211;

    public static final String CALLER_DEPLOY_PERMISSION_MSG = "caller need deploy permission on server list";
    public static final int CALLER_NOT_CARD_OWNER_RESULT = 10212;
    public static final String CALLER_NOT_CARD_OWNER_MSG = "the caller is not the card owner";
    public static final String CARD_NOT_OPENED_MSG = "the card is not opened";
    public static final int CARD_NOT_OPENED_RESULT = 10901;
    public static final String NO_GRANT_READ_CARD_MSG = "no grant to read card";
    public static final int NO_GRANT_READ_CARD_RESULT = 10902;

    public static final int CHECK_ISSUER_RULE_RESULT = 10008;

    public static final String CHECK_ISSUER_RULE_MSG = "check caller issuer not access rule";

    public static final String CLOUD_TRANSFER_IN_FAILED_MSG = "do cloudTransferIn failed";

    public static final int CLOUD_TRANSFER_IN_FAILED_RESULT = 12401;

    public static final String CLOUD_TRANSFER_OUT_FAILED_MSG = "do cloudTransferOut failed";

    public static final int CLOUD_TRANSFER_OUT_FAILED_RESULT = 12301;

    public static final int DEFAULT_PAYMENT_APP_RESULT = 10010;

    public static final String DEFAULT_PAYMENT_APP_MSG = "wallet not default payment application";

    public static final int DEVICE_STATUS_DENIED_CODE = 1005;

    public static final int DEVICE_STATUS_DENIED_RESULT = 10005;

    public static final String DEVICE_STATUS_DENIED_MSG = "no permission for device status";

    public static final int DELETE_CARD_FAIL_CODE = 1014;

    public static final int DELETE_CARD_FAIL_RESULT = 10701;

    public static final String DELETE_CARD_FAIL_MSG = "delete card fail";

    public static final String HUAWEI_ID_SWITCHED_MSG = "The Huawei ID has switched to the account service location.";

    public static final String INTERNAL_ERROR_MSG = "Internal error in wallet system";
    public static final int INTERNAL_ERROR_RESULT = 10099;

    public static final int ISSUE_CARD_CONFLICT_CODE = 1015;

    public static final int ISSUE_CARD_CONFLICT_RESULT = 10405;

    public static final String ISSUE_CARD_CONFLICT_MSG = "issure card conflict";

    public static final int ISSUE_CARD_CONFLICT_OTHER_CODE = 1031;

    public static final int ISSUE_CARD_CONFLICT_OTHER_RESULT = 10408;

    public static final String ISSUE_CARD_CONFLICT_OTHER_MSG = "issure card conflict with other card";

    public static final int DESFIRE_UPGRADE_FAILED_RESULT = 12699;

    public static final String DESFIRE_UPGRADE_FAILED_MSG = "DESFire card upgrade failed";

    public static final int HUAWEI_PAY_NOT_SUPPORTED_CODE = 1007;

    public static final int HUAWEI_PAY_NOT_SUPPORTED_RESULT = 10401;

    public static final String HUAWEI_PAY_NOT_SUPPORTED_MSG = "phone not support huawei pay";

    /**
     * Four distinct result codes share LOGIN_NO_CARD_ACCOUNT_MSG, so callers can tell the
     * operation apart by code while the text stays the same.
     */
    public static final int LOGIN_NO_CARD_ACCOUNT_RESULT_10204 = 10204;

    public static final int LOGIN_NO_CARD_ACCOUNT_RESULT_10602 = 10602;

    public static final int LOGIN_NO_CARD_ACCOUNT_RESULT_10702 = 10702;

    public static final int LOGIN_NO_CARD_ACCOUNT_RESULT_10803 = 10803;
    public static final String LOGIN_NO_CARD_ACCOUNT_MSG = "Login Account No open Card Account";

    public static final String LOG_TAG = "TransitOpenBase";

    public static final String NO_GRANT_DELETE_CARD_MSG = "no grant to delete card";

    public static final int NO_GRANT_DELETE_CARD_RESULT = 10703;

    public static final String NO_HCI_DATA_MSG = "No Hci data in local db";

    public static final int NO_HCI_DATA_RESULT = 10604;

    public static final int NEED_CARD_BINDING_RESULT_10704 = 10704;
    public static final int OPEN_CARD_FAIL_CODE = 1011;
    public static final int OPEN_CARD_FAIL_RESULT = 10501;
    public static final String OPEN_CARD_FAIL_MSG = "open card fail";
    public static final int NO_NETWORK_RESULT = 10002;
    public static final String NO_NETWORK_MSG = "no network";
    public static final int NO_NETWORK_CODE = 1002;

    public static final int NFC_NOT_ENABLED_CODE = 1003;

    public static final int NFC_NOT_ENABLED_RESULT = 10003;

    public static final String NFC_NOT_ENABLED_MSG = "nfc not enable";

    public static final int NO_GRANT_RECHARGE_RESULT = 10605;
    public static final int NO_GRANT_RECHARGE_RESULT_10606 = 10606;
    public static final int PARAM_ERROR_CODE = 1001;
    public static final int PARAM_ERROR_RESULT = 10001;
    /**
     * These two values are codes reported by lower layers, not results: CODE_MAPPING turns
     * 18113012 into 10606 and 18113013 into 10607.
     */
    public static final int RECHARGE_NO_GRANT_CODE_18113012 = 18113012;
    public static final int CARD_BINDING_REQUIRED_CODE_18113013 = 18113013;
    public static final int CARD_BINDING_REQUIRED_RESULT_10607 = 10607;
    public static final String NEED_CARD_BINDING_MSG = "need card binding first";
    public static final String NO_GRANT_RECHARGE_MSG = "no grant to recharge";
    public static final String PARAM_ERROR_MSG = "param error";

    public static final int PHONE_HAS_OPENED_CARD_CODE = 1019;

    public static final int PHONE_HAS_OPENED_CARD_RESULT = 10406;

    public static final String PHONE_HAS_OPENED_CARD_MSG = "phone has opened card";

    public static final int PHONE_OPENING_OTHER_CHANNEL_CODE = 1020;

    public static final int PHONE_OPENING_OTHER_CHANNEL_RESULT = 10502;

    public static final String PHONE_OPENING_OTHER_CHANNEL_MSG = "phone is opening card by other channel";

    public static final int PHONE_NOT_SUPPORT_ISSUE_CARD_CODE = 1018;

    public static final int PHONE_NOT_SUPPORT_ISSUE_CARD_RESULT = 10007;

    public static final String PHONE_NOT_SUPPORT_ISSUE_CARD_MSG = "phone not support issure card";

    public static final int QUERY_CARD_INFO_ERROR_RESULT = 10299;

    public static final String QUERY_CARD_INFO_ERROR_MSG = "query card info appear error";

    public static final int QUERY_CARD_INFO_FAIL_RESULT = 10299;

    public static final int QUERY_CARD_INFO_FAIL_CODE = 1013;

    public static final String QUERY_CARD_INFO_FAIL_MSG = "query card info fail";

    public static final int QUERY_CPLC_FAILED_CODE = 1010;

    public static final int QUERY_CPLC_FAILED_RESULT = 10101;

    public static final String QUERY_CPLC_FAILED_MSG = "query cplc failed";

    public static final int RECHARGE_FAIL_CODE = 1012;

    public static final int RECHARGE_FAIL_RESULT = 10601;

    public static final String RECHARGE_FAIL_MSG = "recharge fail";

    public static final int RECHARGE_ORDER_USED_CODE = 1022;

    public static final int RECHARGE_ORDER_USED_RESULT = 10603;

    public static final String RECHARGE_ORDER_USED_MSG = "recharge order has used";

    public static final int RECHARGE_SERVER_STOPPING_CODE = 1017;

    public static final int RECHARGE_SERVER_STOPPING_RESULT = 10302;

    public static final String RECHARGE_SERVER_STOPPING_MSG = "recharge server stopping";

    /**
     * buildResultString writes resultCd as a string, while buildResultJson writes it as a number,
     * so readers of the two outputs see different JSON types under the same key.
     */
    public static final String RESULT_CD_KEY = "resultCd";
    public static final String RESULT_CODE_KEY = "resultCode";
    public static final String RESULT_INFO_NULL_MSG = "result info is null";
    public static final String RESULT_MSG_KEY = "resultMsg";
    public static final int RESERVED_RESULT_10213 = 10213;
    public static final int RESERVED_RESULT_10205 = 10205;
    public static final int RESERVED_RESULT_10206 = 10206;
    public static final int RESERVED_RESULT_10303 = 10303;
    public static final int RESERVED_RESULT_12001 = 12001;
    public static final String STRING_TWO = "2";
    public static final String STRING_THREE = "3";
    public static final String SNOWBALL_TRANSIT_PACKAGE = "com.elterix.rta";

    public static final int CALLER_SIGNATURE_FAILED_CODE = 1004;
    public static final int CALLER_SIGNATURE_FAILED_RESULT = 10004;
    public static final String CALLER_SIGNATURE_FAILED_MSG = "check caller signature failed";

    public static final String CALLER_QUERY_PERMISSION_MSG = "caller query card info need permission";
    public static final int CALLER_QUERY_PERMISSION_RESULT = 10209;

    public static final int CALLER_NO_OPEN_PERMISSION_RESULT = 10210;
    public static final String CALLER_NO_OPEN_PERMISSION_MSG = "caller no open permission to others";

    public static final int CARD_DELETED_UNFINISHED_RESULT = 10207;
    public static final String CARD_DELETED_UNFINISHED_MSG = "card was deleted and unfinished,please try again";
    public static final int CARD_EXISTING_UNFINISHED_RESULT = 10208;
    public static final String CARD_EXISTING_UNFINISHED_MSG = "card is existing but unfinished,please open huawei wallet";
    /**
     * SUCCESS_CODE also marks a finished wait in the *Status fields, and UNSET_CODE is what the
     * handler-based checks return when no handler is given.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int UNSET_CODE = -1;
    public static final String OPERATE_SUCCESS_MSG = "operate success";
    public static final String OPERATE_FAILED_MSG = "operate failed";
    public static final String OPEN_CARD_ORDER_USED_MSG = "open card order has used";
    public static final int OPEN_CARD_ORDER_USED_CODE = 1021;
    public static final int OPEN_CARD_ORDER_USED_RESULT = 10503;
    public static final String OPEN_CARD_SERVER_STOPPING_MSG = "open card server stopping";
    public static final int OPEN_CARD_SERVER_STOPPING_CODE = 1016;
    public static final int OPEN_CARD_SERVER_STOPPING_RESULT = 10301;
    public static final String WALLET_AGREEMENT_DECLINED_MSG = "User does not agree to the user agreement of the wallet.";
    public static final int WALLET_AGREEMENT_DECLINED_RESULT = 10011;
    public static final String TRAFFIC_NOT_SUPPORTED_AREA_MSG = "Traffic card services are not supported in this area.";
    public static final int TRAFFIC_NOT_SUPPORTED_AREA_RESULT = 10012;
    public static final String TRAFFIC_NOT_SUPPORTED_MSG = "phone not support open this traffic";
    public static final int TRAFFIC_NOT_SUPPORTED_CODE = 1008;
    public static final int TRAFFIC_NOT_SUPPORTED_RESULT = 10402;
    public static final String NFC_NOT_AGREED_MSG = "The user does not agree to enable NFC.";
    public static final String NFC_DEFAULT_PAYMENT_DECLINED_MSG = "The user does not agree to set Wallet as the default payment app for NFC.";
    public static final String NFC_DEFAULT_PAYMENT_PROCESSING_MSG = "Set as NFC default payment application processing.";
    public static final String NFC_PAYMENT_ENV_FAILED_MSG = "Failed to set the NFC payment environment.";
    public static final int NFC_NOT_AGREED_CODE = 12701;
    public static final int NFC_DEFAULT_PAYMENT_DECLINED_CODE = 12702;
    public static final int NFC_DEFAULT_PAYMENT_PROCESSING_CODE = 12703;
    public static final int NFC_PAYMENT_ENV_FAILED_CODE = 12799;
    public static final String CARD_IN_STATION_MSG = "cannot delete card as card is in station";
    public static final int CARD_IN_STATION_RESULT = 10706;
    public static final String CARD_NOT_OPEN_TA_EMPTY_MSG = "card is not open,ta records is null";
    public static final int CARD_NOT_OPEN_TA_EMPTY_RESULT = 10201;
    public static final String CARD_PAID_ISSUE_FAILED_MSG = "card status is paid but issue failed";
    public static final int CARD_PAID_ISSUE_FAILED_CODE = 1030;
    public static final int CARD_PAID_ISSUE_FAILED_RESULT = 10202;
    public static final int UNSATISFIED_CARD_LIMIT_RESULT = 10404;
    public static final int UNSATISFIED_CARD_LIMIT_CODE = 1009;
    public static final String UNSATISFIED_CARD_LIMIT_MSG = "unsatisfied card count limit";
    public static final String WALLET_VERSION_LOW_MSG = "wallet version is low,need to upgrade";
    public static final int WALLET_VERSION_LOW_RESULT = 10402;
    public static final String USER_DISAGREE_DEFAULT_CARD_MSG = "User disagree set default card";
    public static final int USER_DISAGREE_DEFAULT_CARD_RESULT = 10804;
    public static final String USER_SET_DEFAULT_CARD_FAILED_MSG = "User set default card failed";
    public static final int USER_SET_DEFAULT_CARD_FAILED_RESULT = 10805;
    public static final int CARD_DATA_TYPE_ILLEGAL_RESULT = 10203;

    public static final String TARGET_ISSUER_NOT_SUPPORTED_MSG = "target issuer list not support open";
    public static final int TARGET_ISSUER_NOT_SUPPORTED_RESULT = 10403;
    public static final String TARGET_ALREADY_DEFAULT_MSG = "Target card is already the default card";
    public static final int TARGET_ALREADY_DEFAULT_RESULT = 10802;
    public static final String TARGET_OPEN_DEFAULT_UNSUPPORTED_MSG = "Target card open failed, default card is not supported";
    public static final int TARGET_DEFAULT_OPEN_FAILED_RESULT = 10801;

    public static final String TA_EXISTS_TRAFFIC_OPENING_MSG = "ta is existence,traffic card is opening";
    public static final int TA_EXISTS_TRAFFIC_OPENING_RESULT = 10407;

    /**
     * Bounds each individual wait call to 120000 ms, which is two minutes. The surrounding loops
     * call wait again while their status is still -1, so the total time is not capped by this
     * value.
     */
    public static final int WAIT_TIMEOUT_MS = 120000;

    // Maps codes reported by lower layers to open API result codes
    public static final Map<Integer, Integer> CODE_MAPPING = new HashMap<>();
    /**
     * Read by getResultMessage. Most keys are four-digit *_CODE values, but some are result-level
     * codes such as 10706, 10011, 10012, 10013 and the 127xx NFC codes.
     */
    public static final Map<Integer, String> MESSAGE_MAPPING = new HashMap<>();
    /**
     * Read by buildResultJson with a result code as key. A code with no entry produces its own
     * number for both codes and RESULT_INFO_NULL_MSG as the message.
     */
    public static final Map<Integer, ResultInfo> RESULT_INFO_MAPPING = new HashMap<>();

    // Monitors used to wait for work posted to the operate handler
    public static final byte[] SIGN_LOCK = new byte[0];
    /**
     * Shared by checkCallerSignature and checkSignAndIssuerRule. A notifyAll from either task
     * wakes waiters of both, so each wait loop rechecks its own status field before returning.
     */
    public static final byte[] CALLER_LOCK = new byte[0];
    /**
     * Notified by the account-refresh callback inside checkAccountInfo. The locks are static while
     * the status fields belong to each instance, so a wake-up may belong to another instance and
     * is rechecked.
     */
    public static final byte[] ACCOUNT_LOCK = new byte[0];

    /**
     * Written by doVerifySign or verifySignData, and read by verifySign once verifySignStatus has
     * left -1.
     */
    public boolean signVerified;

    /**
     * Holds the value returned by CheckApkSignatrueUtil.checkCallerResultCode. It is returned
     * unchanged by checkCallerSignature.
     */
    public int callerCheckResult;

    /**
     * Holds the value returned by checkApiRule. It is returned unchanged by
     * checkSignAndIssuerRule.
     */
    public int accessRuleResult;

    /**
     * Written in the same posted task and under the same lock as callerCheckResult. It is captured
     * on the handler thread, not on the thread that called checkCallerSignature.
     */
    public boolean accountCheckPassed;

    /**
     * Each *Status field uses -1 for pending and SUCCESS_CODE for done. Every check resets its own
     * status field to -1 before starting work, so a value left over from a previous call cannot
     * end the new wait early.
     */
    public int verifySignStatus = -1;

    public int callerCheckStatus = -1;

    public int accessRuleStatus = -1;

    /**
     * Unlike the other status fields, this one also carries the outcome: SUCCESS_CODE or
     * TRAFFIC_NOT_SUPPORTED_AREA_RESULT. checkAccountInfo returns it directly when it is not zero.
     */
    public int accountCountryStatus = -1;

    static {
        // Used by mapResultCode. For example, lower-layer code 11 becomes 10002 (no network), and
        // 1101 becomes 10404 (card count limit).
        CODE_MAPPING.put(0, 0);
        CODE_MAPPING.put(10, 10001);
        CODE_MAPPING.put(11, 10002);
        CODE_MAPPING.put(12, 10003);
        CODE_MAPPING.put(13, 10101);

        CODE_MAPPING.put(1101, 10404);
        CODE_MAPPING.put(3006, 10502);
        CODE_MAPPING.put(3005, 10503);
        // Two different source codes lead to the same result here: both 3005 and 2005 map to
        // 10503.
        CODE_MAPPING.put(2005, 10503);
        CODE_MAPPING.put(4005, 10603);
        CODE_MAPPING.put(18113012, 10606);

        CODE_MAPPING.put(18113013, 10607);
        CODE_MAPPING.put(26113003, 10703);
        CODE_MAPPING.put(26113004, 10704);
        // These identity entries let 10706 and 10406 pass through mapResultCode unchanged, instead
        // of being replaced by the caller's default.
        CODE_MAPPING.put(10706, 10706);
        CODE_MAPPING.put(10406, 10406);

        // getResultMessage(1002), for example, returns "no network". Keys not listed fall back to
        // OPERATE_FAILED_MSG.
        MESSAGE_MAPPING.put(1001, PARAM_ERROR_MSG);
        MESSAGE_MAPPING.put(1002, NO_NETWORK_MSG);
        MESSAGE_MAPPING.put(1003, NFC_NOT_ENABLED_MSG);
        MESSAGE_MAPPING.put(1004, CALLER_SIGNATURE_FAILED_MSG);
        MESSAGE_MAPPING.put(1005, DEVICE_STATUS_DENIED_MSG);
        MESSAGE_MAPPING.put(1006, ACCOUNT_NOT_LOGIN_MSG);
        MESSAGE_MAPPING.put(1007, HUAWEI_PAY_NOT_SUPPORTED_MSG);
        MESSAGE_MAPPING.put(1008, TRAFFIC_NOT_SUPPORTED_MSG);
        MESSAGE_MAPPING.put(1009, UNSATISFIED_CARD_LIMIT_MSG);
        MESSAGE_MAPPING.put(1010, QUERY_CPLC_FAILED_MSG);
        MESSAGE_MAPPING.put(1011, OPEN_CARD_FAIL_MSG);
        MESSAGE_MAPPING.put(1012, RECHARGE_FAIL_MSG);
        MESSAGE_MAPPING.put(1013, QUERY_CARD_INFO_FAIL_MSG);
        MESSAGE_MAPPING.put(1014, DELETE_CARD_FAIL_MSG);
        MESSAGE_MAPPING.put(1015, ISSUE_CARD_CONFLICT_MSG);
        MESSAGE_MAPPING.put(1016, OPEN_CARD_SERVER_STOPPING_MSG);
        MESSAGE_MAPPING.put(1017, RECHARGE_SERVER_STOPPING_MSG);
        MESSAGE_MAPPING.put(1018, PHONE_NOT_SUPPORT_ISSUE_CARD_MSG);
        MESSAGE_MAPPING.put(1019, PHONE_HAS_OPENED_CARD_MSG);
        MESSAGE_MAPPING.put(1020, PHONE_OPENING_OTHER_CHANNEL_MSG);
        MESSAGE_MAPPING.put(1021, OPEN_CARD_ORDER_USED_MSG);
        MESSAGE_MAPPING.put(1022, RECHARGE_ORDER_USED_MSG);
        MESSAGE_MAPPING.put(12301, CLOUD_TRANSFER_OUT_FAILED_MSG);
        MESSAGE_MAPPING.put(12401, CLOUD_TRANSFER_IN_FAILED_MSG);
        MESSAGE_MAPPING.put(1030, CARD_PAID_ISSUE_FAILED_MSG);
        MESSAGE_MAPPING.put(1031, ISSUE_CARD_CONFLICT_OTHER_MSG);
        MESSAGE_MAPPING.put(12699, DESFIRE_UPGRADE_FAILED_MSG);
        MESSAGE_MAPPING.put(CARD_IN_STATION_RESULT, CARD_IN_STATION_MSG);
        MESSAGE_MAPPING.put(10011, WALLET_AGREEMENT_DECLINED_MSG);
        MESSAGE_MAPPING.put(10012, TRAFFIC_NOT_SUPPORTED_AREA_MSG);
        MESSAGE_MAPPING.put(NFC_PAYMENT_ENV_FAILED_CODE, NFC_PAYMENT_ENV_FAILED_MSG);
        MESSAGE_MAPPING.put(NFC_NOT_AGREED_CODE, NFC_NOT_AGREED_MSG);
        MESSAGE_MAPPING.put(NFC_DEFAULT_PAYMENT_DECLINED_CODE, NFC_DEFAULT_PAYMENT_DECLINED_MSG);
        MESSAGE_MAPPING.put(NFC_DEFAULT_PAYMENT_PROCESSING_CODE, NFC_DEFAULT_PAYMENT_PROCESSING_MSG);
        MESSAGE_MAPPING.put(10013, HUAWEI_ID_SWITCHED_MSG);

        // Registers -1 so that buildResultJson(UNSET_CODE), reached when a check had no handler,
        // still yields a defined message.
        RESULT_INFO_MAPPING.put(UNSET_CODE, new ResultInfo(UNSET_CODE, UNSET_CODE, RESULT_INFO_NULL_MSG));
        RESULT_INFO_MAPPING.put(SUCCESS_CODE, new ResultInfo(SUCCESS_CODE, SUCCESS_CODE, OPERATE_SUCCESS_MSG));
        // Example: buildResultJson(10001) writes resultCd 1001, resultCode 10001 and resultMsg
        // "param error".
        RESULT_INFO_MAPPING.put(PARAM_ERROR_RESULT,
                new ResultInfo(PARAM_ERROR_RESULT, PARAM_ERROR_CODE, PARAM_ERROR_MSG));
        RESULT_INFO_MAPPING
                .put(NO_NETWORK_RESULT, new ResultInfo(NO_NETWORK_RESULT, NO_NETWORK_CODE, NO_NETWORK_MSG));
        RESULT_INFO_MAPPING
                .put(NFC_NOT_ENABLED_RESULT, new ResultInfo(NFC_NOT_ENABLED_RESULT, NFC_NOT_ENABLED_CODE, NFC_NOT_ENABLED_MSG));
        RESULT_INFO_MAPPING.put(CALLER_SIGNATURE_FAILED_RESULT,
                new ResultInfo(CALLER_SIGNATURE_FAILED_RESULT, CALLER_SIGNATURE_FAILED_CODE, CALLER_SIGNATURE_FAILED_MSG));
        RESULT_INFO_MAPPING.put(DEVICE_STATUS_DENIED_RESULT,
                new ResultInfo(DEVICE_STATUS_DENIED_RESULT, DEVICE_STATUS_DENIED_CODE, DEVICE_STATUS_DENIED_MSG));
        RESULT_INFO_MAPPING.put(ACCOUNT_NOT_LOGIN_RESULT,
                new ResultInfo(ACCOUNT_NOT_LOGIN_RESULT, ACCOUNT_NOT_LOGIN_CODE, ACCOUNT_NOT_LOGIN_MSG));
        RESULT_INFO_MAPPING.put(HUAWEI_PAY_NOT_SUPPORTED_RESULT,
                new ResultInfo(HUAWEI_PAY_NOT_SUPPORTED_RESULT, HUAWEI_PAY_NOT_SUPPORTED_CODE,
                        HUAWEI_PAY_NOT_SUPPORTED_MSG));
        RESULT_INFO_MAPPING.put(TRAFFIC_NOT_SUPPORTED_RESULT,
                new ResultInfo(TRAFFIC_NOT_SUPPORTED_RESULT, TRAFFIC_NOT_SUPPORTED_CODE,
                        TRAFFIC_NOT_SUPPORTED_MSG));
        RESULT_INFO_MAPPING.put(UNSATISFIED_CARD_LIMIT_RESULT,
                new ResultInfo(UNSATISFIED_CARD_LIMIT_RESULT, UNSATISFIED_CARD_LIMIT_CODE,
                        UNSATISFIED_CARD_LIMIT_MSG));
        RESULT_INFO_MAPPING.put(QUERY_CPLC_FAILED_RESULT,
                new ResultInfo(QUERY_CPLC_FAILED_RESULT, QUERY_CPLC_FAILED_CODE, QUERY_CPLC_FAILED_MSG));
        RESULT_INFO_MAPPING.put(OPEN_CARD_FAIL_RESULT,
                new ResultInfo(OPEN_CARD_FAIL_RESULT, OPEN_CARD_FAIL_CODE, OPEN_CARD_FAIL_MSG));
        RESULT_INFO_MAPPING
                .put(RECHARGE_FAIL_RESULT, new ResultInfo(RECHARGE_FAIL_RESULT, RECHARGE_FAIL_CODE, RECHARGE_FAIL_MSG));
        RESULT_INFO_MAPPING
                .put(BUY_PRODUCT_FAIL_RESULT, new ResultInfo(BUY_PRODUCT_FAIL_RESULT, BUY_PRODUCT_FAIL_CODE, BUY_PRODUCT_FAIL_MSG));
        RESULT_INFO_MAPPING.put(QUERY_CARD_INFO_FAIL_RESULT,
                new ResultInfo(QUERY_CARD_INFO_FAIL_RESULT, QUERY_CARD_INFO_FAIL_CODE,
                        QUERY_CARD_INFO_FAIL_MSG));
        RESULT_INFO_MAPPING.put(DELETE_CARD_FAIL_RESULT,
                new ResultInfo(DELETE_CARD_FAIL_RESULT, DELETE_CARD_FAIL_CODE, DELETE_CARD_FAIL_MSG));
        RESULT_INFO_MAPPING.put(ISSUE_CARD_CONFLICT_RESULT,
                new ResultInfo(ISSUE_CARD_CONFLICT_RESULT, ISSUE_CARD_CONFLICT_CODE, ISSUE_CARD_CONFLICT_MSG));
        RESULT_INFO_MAPPING.put(OPEN_CARD_SERVER_STOPPING_RESULT,
                new ResultInfo(OPEN_CARD_SERVER_STOPPING_RESULT, OPEN_CARD_SERVER_STOPPING_CODE,
                        OPEN_CARD_SERVER_STOPPING_MSG));
        RESULT_INFO_MAPPING.put(RECHARGE_SERVER_STOPPING_RESULT,
                new ResultInfo(RECHARGE_SERVER_STOPPING_RESULT, RECHARGE_SERVER_STOPPING_CODE,
                        RECHARGE_SERVER_STOPPING_MSG));
        RESULT_INFO_MAPPING.put(PHONE_NOT_SUPPORT_ISSUE_CARD_RESULT,
                new ResultInfo(PHONE_NOT_SUPPORT_ISSUE_CARD_RESULT, PHONE_NOT_SUPPORT_ISSUE_CARD_CODE,
                        PHONE_NOT_SUPPORT_ISSUE_CARD_MSG));
        RESULT_INFO_MAPPING.put(PHONE_HAS_OPENED_CARD_RESULT,
                new ResultInfo(PHONE_HAS_OPENED_CARD_RESULT, PHONE_HAS_OPENED_CARD_CODE,
                        PHONE_HAS_OPENED_CARD_MSG));
        RESULT_INFO_MAPPING.put(PHONE_OPENING_OTHER_CHANNEL_RESULT,
                new ResultInfo(PHONE_OPENING_OTHER_CHANNEL_RESULT, PHONE_OPENING_OTHER_CHANNEL_CODE,
                        PHONE_OPENING_OTHER_CHANNEL_MSG));
        RESULT_INFO_MAPPING.put(OPEN_CARD_ORDER_USED_RESULT,
                new ResultInfo(OPEN_CARD_ORDER_USED_RESULT, OPEN_CARD_ORDER_USED_CODE,
                        OPEN_CARD_ORDER_USED_MSG));
        RESULT_INFO_MAPPING.put(CARD_PAID_ISSUE_FAILED_RESULT,
                new ResultInfo(CARD_PAID_ISSUE_FAILED_RESULT, CARD_PAID_ISSUE_FAILED_CODE,
                        CARD_PAID_ISSUE_FAILED_MSG));
        RESULT_INFO_MAPPING.put(ISSUE_CARD_CONFLICT_OTHER_RESULT,
                new ResultInfo(ISSUE_CARD_CONFLICT_OTHER_RESULT, ISSUE_CARD_CONFLICT_OTHER_CODE,
                        ISSUE_CARD_CONFLICT_OTHER_MSG));
        // Entries from here on that lack a *_CODE constant pass the result value twice, so
        // resultCd and resultCode come out equal. For example, 10706 produces 10706 for both.
        RESULT_INFO_MAPPING.put(CARD_IN_STATION_RESULT, new ResultInfo(CARD_IN_STATION_RESULT, CARD_IN_STATION_RESULT, CARD_IN_STATION_MSG));
        RESULT_INFO_MAPPING.put(TARGET_ALREADY_DEFAULT_RESULT, new ResultInfo(TARGET_ALREADY_DEFAULT_RESULT, TARGET_ALREADY_DEFAULT_RESULT, TARGET_ALREADY_DEFAULT_MSG));
        RESULT_INFO_MAPPING.put(CHECK_ISSUER_RULE_RESULT, new ResultInfo(CHECK_ISSUER_RULE_RESULT, CHECK_ISSUER_RULE_RESULT, CHECK_ISSUER_RULE_MSG));
        RESULT_INFO_MAPPING.put(APP_ISSUER_RULE_RESULT, new ResultInfo(APP_ISSUER_RULE_RESULT, APP_ISSUER_RULE_RESULT, APP_ISSUER_RULE_MSG));
        RESULT_INFO_MAPPING.put(CARD_NOT_OPEN_TA_EMPTY_RESULT, new ResultInfo(CARD_NOT_OPEN_TA_EMPTY_RESULT, CARD_NOT_OPEN_TA_EMPTY_RESULT, CARD_NOT_OPEN_TA_EMPTY_MSG));
        RESULT_INFO_MAPPING.put(TARGET_ISSUER_NOT_SUPPORTED_RESULT, new ResultInfo(TARGET_ISSUER_NOT_SUPPORTED_RESULT, TARGET_ISSUER_NOT_SUPPORTED_RESULT, TARGET_ISSUER_NOT_SUPPORTED_MSG));
        RESULT_INFO_MAPPING.put(TA_EXISTS_TRAFFIC_OPENING_RESULT, new ResultInfo(TA_EXISTS_TRAFFIC_OPENING_RESULT, TA_EXISTS_TRAFFIC_OPENING_RESULT, TA_EXISTS_TRAFFIC_OPENING_MSG));
        RESULT_INFO_MAPPING.put(TARGET_DEFAULT_OPEN_FAILED_RESULT, new ResultInfo(TARGET_DEFAULT_OPEN_FAILED_RESULT, TARGET_DEFAULT_OPEN_FAILED_RESULT, TARGET_OPEN_DEFAULT_UNSUPPORTED_MSG));
        RESULT_INFO_MAPPING.put(CARD_DATA_TYPE_ILLEGAL_RESULT, new ResultInfo(CARD_DATA_TYPE_ILLEGAL_RESULT, CARD_DATA_TYPE_ILLEGAL_RESULT, CARD_DATA_TYPE_ILLEGAL_MSG));
        RESULT_INFO_MAPPING.put(LOGIN_NO_CARD_ACCOUNT_RESULT_10204, new ResultInfo(LOGIN_NO_CARD_ACCOUNT_RESULT_10204, LOGIN_NO_CARD_ACCOUNT_RESULT_10204, LOGIN_NO_CARD_ACCOUNT_MSG));
        RESULT_INFO_MAPPING.put(LOGIN_NO_CARD_ACCOUNT_RESULT_10602, new ResultInfo(LOGIN_NO_CARD_ACCOUNT_RESULT_10602, LOGIN_NO_CARD_ACCOUNT_RESULT_10602, LOGIN_NO_CARD_ACCOUNT_MSG));
        RESULT_INFO_MAPPING.put(LOGIN_NO_CARD_ACCOUNT_RESULT_10702, new ResultInfo(LOGIN_NO_CARD_ACCOUNT_RESULT_10702, LOGIN_NO_CARD_ACCOUNT_RESULT_10702, LOGIN_NO_CARD_ACCOUNT_MSG));
        RESULT_INFO_MAPPING.put(LOGIN_NO_CARD_ACCOUNT_RESULT_10803, new ResultInfo(LOGIN_NO_CARD_ACCOUNT_RESULT_10803, LOGIN_NO_CARD_ACCOUNT_RESULT_10803, LOGIN_NO_CARD_ACCOUNT_MSG));
        RESULT_INFO_MAPPING.put(INTERNAL_ERROR_RESULT, new ResultInfo(INTERNAL_ERROR_RESULT, INTERNAL_ERROR_RESULT, INTERNAL_ERROR_MSG));
        RESULT_INFO_MAPPING.put(RECHARGE_ORDER_USED_RESULT, new ResultInfo(RECHARGE_ORDER_USED_RESULT, RECHARGE_ORDER_USED_CODE, RECHARGE_ORDER_USED_MSG));
        RESULT_INFO_MAPPING.put(DEFAULT_PAYMENT_APP_RESULT, new ResultInfo(DEFAULT_PAYMENT_APP_RESULT, DEFAULT_PAYMENT_APP_RESULT, DEFAULT_PAYMENT_APP_MSG));
        RESULT_INFO_MAPPING.put(NO_HCI_DATA_RESULT, new ResultInfo(NO_HCI_DATA_RESULT, NO_HCI_DATA_RESULT, NO_HCI_DATA_MSG));
        RESULT_INFO_MAPPING.put(USER_DISAGREE_DEFAULT_CARD_RESULT, new ResultInfo(USER_DISAGREE_DEFAULT_CARD_RESULT, USER_DISAGREE_DEFAULT_CARD_RESULT, USER_DISAGREE_DEFAULT_CARD_MSG));
        RESULT_INFO_MAPPING.put(USER_SET_DEFAULT_CARD_FAILED_RESULT, new ResultInfo(USER_SET_DEFAULT_CARD_FAILED_RESULT, USER_SET_DEFAULT_CARD_FAILED_RESULT, USER_SET_DEFAULT_CARD_FAILED_MSG));

        RESULT_INFO_MAPPING.put(CARD_DELETED_UNFINISHED_RESULT,
                new ResultInfo(CARD_DELETED_UNFINISHED_RESULT, CARD_DELETED_UNFINISHED_RESULT,
                        CARD_DELETED_UNFINISHED_MSG));
        RESULT_INFO_MAPPING.put(CARD_EXISTING_UNFINISHED_RESULT,
                new ResultInfo(CARD_EXISTING_UNFINISHED_RESULT, CARD_EXISTING_UNFINISHED_RESULT,
                        CARD_EXISTING_UNFINISHED_MSG));
        RESULT_INFO_MAPPING.put(CALLER_QUERY_PERMISSION_RESULT, new ResultInfo(CALLER_QUERY_PERMISSION_RESULT, CALLER_QUERY_PERMISSION_RESULT, CALLER_QUERY_PERMISSION_MSG));
        RESULT_INFO_MAPPING.put(CALLER_NO_OPEN_PERMISSION_RESULT, new ResultInfo(CALLER_NO_OPEN_PERMISSION_RESULT, CALLER_NO_OPEN_PERMISSION_RESULT, CALLER_NO_OPEN_PERMISSION_MSG));
        RESULT_INFO_MAPPING.put(CALLER_DEPLOY_PERMISSION_RESULT, new ResultInfo(CALLER_DEPLOY_PERMISSION_RESULT, CALLER_DEPLOY_PERMISSION_RESULT, CALLER_DEPLOY_PERMISSION_MSG));
        RESULT_INFO_MAPPING.put(CALLER_NOT_CARD_OWNER_RESULT, new ResultInfo(CALLER_NOT_CARD_OWNER_RESULT, CALLER_NOT_CARD_OWNER_RESULT, CALLER_NOT_CARD_OWNER_MSG));
        RESULT_INFO_MAPPING.put(QUERY_CARD_INFO_ERROR_RESULT, new ResultInfo(QUERY_CARD_INFO_ERROR_RESULT, QUERY_CARD_INFO_ERROR_RESULT, QUERY_CARD_INFO_ERROR_MSG));
        RESULT_INFO_MAPPING.put(WALLET_VERSION_LOW_RESULT, new ResultInfo(WALLET_VERSION_LOW_RESULT, WALLET_VERSION_LOW_RESULT, WALLET_VERSION_LOW_MSG));
        RESULT_INFO_MAPPING.put(CARD_NOT_OPENED_RESULT, new ResultInfo(CARD_NOT_OPENED_RESULT, CARD_NOT_OPENED_RESULT, CARD_NOT_OPENED_MSG));
        RESULT_INFO_MAPPING.put(NO_GRANT_READ_CARD_RESULT, new ResultInfo(NO_GRANT_READ_CARD_RESULT, NO_GRANT_READ_CARD_RESULT, NO_GRANT_READ_CARD_MSG));
        RESULT_INFO_MAPPING.put(NO_GRANT_RECHARGE_RESULT, new ResultInfo(NO_GRANT_RECHARGE_RESULT, NO_GRANT_RECHARGE_RESULT, NO_GRANT_RECHARGE_MSG));
        RESULT_INFO_MAPPING.put(NO_GRANT_RECHARGE_RESULT_10606, new ResultInfo(NO_GRANT_RECHARGE_RESULT_10606, NO_GRANT_RECHARGE_RESULT_10606, NO_GRANT_RECHARGE_MSG));
        RESULT_INFO_MAPPING.put(CARD_BINDING_REQUIRED_RESULT_10607, new ResultInfo(CARD_BINDING_REQUIRED_RESULT_10607, CARD_BINDING_REQUIRED_RESULT_10607, NEED_CARD_BINDING_MSG));
        RESULT_INFO_MAPPING.put(NO_GRANT_DELETE_CARD_RESULT, new ResultInfo(NO_GRANT_DELETE_CARD_RESULT, NO_GRANT_DELETE_CARD_RESULT, NO_GRANT_DELETE_CARD_MSG));
        RESULT_INFO_MAPPING.put(NEED_CARD_BINDING_RESULT_10704, new ResultInfo(NEED_CARD_BINDING_RESULT_10704, NEED_CARD_BINDING_RESULT_10704, NEED_CARD_BINDING_MSG));
        RESULT_INFO_MAPPING.put(CLOUD_TRANSFER_OUT_FAILED_RESULT, new ResultInfo(CLOUD_TRANSFER_OUT_FAILED_RESULT, CLOUD_TRANSFER_OUT_FAILED_RESULT, CLOUD_TRANSFER_OUT_FAILED_MSG));
        RESULT_INFO_MAPPING.put(CLOUD_TRANSFER_IN_FAILED_RESULT, new ResultInfo(CLOUD_TRANSFER_IN_FAILED_RESULT, CLOUD_TRANSFER_IN_FAILED_RESULT, CLOUD_TRANSFER_IN_FAILED_MSG));
        RESULT_INFO_MAPPING.put(DESFIRE_UPGRADE_FAILED_RESULT, new ResultInfo(DESFIRE_UPGRADE_FAILED_RESULT, DESFIRE_UPGRADE_FAILED_RESULT, DESFIRE_UPGRADE_FAILED_MSG));
        RESULT_INFO_MAPPING.put(WALLET_AGREEMENT_DECLINED_RESULT, new ResultInfo(WALLET_AGREEMENT_DECLINED_RESULT, WALLET_AGREEMENT_DECLINED_RESULT, WALLET_AGREEMENT_DECLINED_MSG));
        RESULT_INFO_MAPPING.put(TRAFFIC_NOT_SUPPORTED_AREA_RESULT, new ResultInfo(TRAFFIC_NOT_SUPPORTED_AREA_RESULT, TRAFFIC_NOT_SUPPORTED_AREA_RESULT, TRAFFIC_NOT_SUPPORTED_AREA_MSG));
        RESULT_INFO_MAPPING.put(NFC_PAYMENT_ENV_FAILED_CODE, new ResultInfo(NFC_PAYMENT_ENV_FAILED_CODE, NFC_PAYMENT_ENV_FAILED_CODE, NFC_PAYMENT_ENV_FAILED_MSG));
        RESULT_INFO_MAPPING.put(NFC_NOT_AGREED_CODE, new ResultInfo(NFC_NOT_AGREED_CODE, NFC_NOT_AGREED_CODE, NFC_NOT_AGREED_MSG));
        RESULT_INFO_MAPPING.put(NFC_DEFAULT_PAYMENT_DECLINED_CODE, new ResultInfo(NFC_DEFAULT_PAYMENT_DECLINED_CODE, NFC_DEFAULT_PAYMENT_DECLINED_CODE, NFC_DEFAULT_PAYMENT_DECLINED_MSG));
        RESULT_INFO_MAPPING.put(NFC_DEFAULT_PAYMENT_PROCESSING_CODE, new ResultInfo(NFC_DEFAULT_PAYMENT_PROCESSING_CODE, NFC_DEFAULT_PAYMENT_PROCESSING_CODE, NFC_DEFAULT_PAYMENT_PROCESSING_MSG));
        RESULT_INFO_MAPPING.put(ACCOUNT_SWITCHED_RESULT, new ResultInfo(ACCOUNT_SWITCHED_RESULT, ACCOUNT_SWITCHED_RESULT, HUAWEI_ID_SWITCHED_MSG));
    }

    /**
     * Static accessors let the anonymous Runnables and callbacks below reach the shared monitors
     * through the class.
     */
    public static byte[] getCallerLock() {
        return CALLER_LOCK;
    }

    /**
     * Each static setter stores into the given instance and returns the stored value. This is how
     * the inner tasks write back into the outer object.
     */
    public static int setCallerCheckResult(TransitOpenBase transitOpenBase, int result) {
        transitOpenBase.callerCheckResult = result;
        return result;
    }

    public static int setCallerCheckStatus(TransitOpenBase transitOpenBase, int status) {
        transitOpenBase.callerCheckStatus = status;
        return status;
    }

    public static int setAccessRuleResult(TransitOpenBase transitOpenBase, int result) {
        transitOpenBase.accessRuleResult = result;
        return result;
    }

    public static int setAccessRuleStatus(TransitOpenBase transitOpenBase, int status) {
        transitOpenBase.accessRuleStatus = status;
        return status;
    }

    public static byte[] getAccountLock() {
        return ACCOUNT_LOCK;
    }

    public static int setAccountCountryStatus(TransitOpenBase transitOpenBase, int status) {
        transitOpenBase.accountCountryStatus = status;
        return status;
    }

    /**
     * Returns SUCCESS_CODE, ACCOUNT_NOT_LOGIN_RESULT, TRAFFIC_NOT_SUPPORTED_AREA_RESULT or
     * ACCOUNT_SWITCHED_RESULT. For some accounts it blocks until a forced account refresh reports
     * back. It must run on a thread that can wait, because it sleeps on ACCOUNT_LOCK until the
     * callback fires.
     */
    public int checkAccountInfo(Context context) {
        // A logged-out account ends the check at once with 10006, without any refresh or agreement
        // check.
        if (!NFCAccountManager.isAccountLoggedIn(context)) {
            return ACCOUNT_NOT_LOGIN_RESULT;
        }
        // The service country is captured before the refresh so that the callback can compare it
        // with the refreshed value.
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();

        // The refresh-and-wait runs only when the account is not served by isChinaService and the
        // "Overseas_Traffic_Card" business check fails. Otherwise the method goes straight to the
        // agreement check.
        if (!WalletCardInfoManagerUtil.isChinaService(context) &&
                !SupportBusinessUtil.getInstance(context).checkSupportBusiness("Overseas_Traffic_Card")) {
            // The status is reset before the refresh starts, so only this call's callback can end
            // the wait below.
            this.accountCountryStatus = -1;
            // Refresh the account; an unchanged service country means the area is still unsupported
            AccountManager.getInstance().loginHWAccountForceRefresh(context, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    // A failed refresh is reported as an unsupported area (10012), not as a login
                    // error.
                    LogC.error(TransitOpenBase.LOG_TAG, "checkAccountInfo, loginHWAccountNeedAuth failed:" + errorCode);
                    synchronized (TransitOpenBase.getAccountLock()) {
                        TransitOpenBase.setAccountCountryStatus(TransitOpenBase.this, TRAFFIC_NOT_SUPPORTED_AREA_RESULT);
                        TransitOpenBase.getAccountLock().notifyAll();
                        return;
                    }
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(TransitOpenBase.LOG_TAG, "checkAccountInfo, refresh account info, oldServiceCountryCode:" + serviceCountryCode + ",newServiceCountryCode:" + accountInfo
                            .getServiceCountryCode());
                    synchronized (TransitOpenBase.getAccountLock()) {
                        // If the country code is unchanged after the refresh, the area is still
                        // unsupported and the status becomes 10012. If the refresh returns a
                        // different code, the status becomes 0 and the method continues.
                        // TextUtils.equals also treats two nulls as equal.
                        if (TextUtils.equals(serviceCountryCode, accountInfo.getServiceCountryCode())) {
                            TransitOpenBase.setAccountCountryStatus(TransitOpenBase.this, TRAFFIC_NOT_SUPPORTED_AREA_RESULT);
                        } else {
                            TransitOpenBase.setAccountCountryStatus(TransitOpenBase.this, SUCCESS_CODE);
                        }
                        // The status write and notifyAll happen inside one synchronized block. The
                        // waiter checks the status under the same lock, so a callback that
                        // finishes before the wait begins is not missed.
                        TransitOpenBase.getAccountLock().notifyAll();
                        return;
                    }
                }
            });
            synchronized (ACCOUNT_LOCK) {
                try {
                    // The loop form covers a callback that already ran, spurious wake-ups, and
                    // notifications meant for other instances. It waits again after each timeout
                    // while the status is still -1.
                    while (this.accountCountryStatus == -1) {
                        ACCOUNT_LOCK.wait(WAIT_TIMEOUT_MS);
                        LogC.debug(LOG_TAG, "checkAccountInfo wait");
                    }
                } catch (InterruptedException interruptedException) {
                    // On interrupt the loop is left early. If the status is still -1, it is not
                    // SUCCESS_CODE, so the method returns -1.
                    LogC.errorWithThrowable(LOG_TAG, "checkAccountInfo, InterruptedException", interruptedException);
                }
            }
            if (this.accountCountryStatus != SUCCESS_CODE)
                return this.accountCountryStatus;
        }
        // The agreement check runs last, only after the login and area checks pass. It turns an
        // account that needs to re-sign into 10013.
        if (AccountUtil.needReSignAgreement(context))
            return ACCOUNT_SWITCHED_RESULT;
        return SUCCESS_CODE;
    }

    /**
     * Holds one row of RESULT_INFO_MAPPING. internalCode is written as resultCode and externalCode
     * as resultCd by buildResultJson.
     */
    public static class ResultInfo {
        public int internalCode;

        public int externalCode;

        public String message;

        /**
         * Argument order is internal, external, message. The initializer passes the *_RESULT value
         * first and the *_CODE value second.
         */
        public ResultInfo(int internalCode, int externalCode, String message) {
            this.internalCode = internalCode;
            this.externalCode = externalCode;
            this.message = message;
        }

        public int getExternalCode() {
            return this.externalCode;
        }

        public int getInternalCode() {
            return this.internalCode;
        }

        public String getMessage() {
            return this.message;
        }

        public void setExternalCode(int externalCode) {
            this.externalCode = externalCode;
        }

        public void setInternalCode(int internalCode) {
            this.internalCode = internalCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Posts the caller check to operateHandler and blocks until that task signals CALLER_LOCK. It
     * must not be called on operateHandler's own thread, because the posted task could not run
     * while that thread waits. Returns the value from checkCallerResultCode, or UNSET_CODE when
     * there is no handler.
     */
    public int checkCallerSignature(final Context context, final int callingUid, final Handler operateHandler, final String spId, final ArrayList<String> signList) {
        // Without a handler nothing is posted, so the method returns -1 at once instead of waiting
        // forever.
        if (operateHandler == null) {
            LogC.info(LOG_TAG, "checkApkSignature, operateHandler is null");
            return UNSET_CODE;
        }
        // The status is reset before posting, so a status of 0 left from an earlier call on this
        // instance does not let the wait below return early.
        this.callerCheckStatus = -1;
        operateHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TransitOpenBase.getCallerLock()) {
                    // The login state is read on the handler thread inside the lock, together with
                    // the caller result.
                    TransitOpenBase.this.accountCheckPassed = AccountManager.getInstance().isAccountLogin(context);
                    TransitOpenBase.setCallerCheckResult(TransitOpenBase.this,
                            CheckApkSignatrueUtil.checkCallerResultCode(context, callingUid, spId, signList));
                    // The status flips only after the result is stored. A waiter that sees 0
                    // therefore also sees the new callerCheckResult, since both writes happen
                    // under CALLER_LOCK.
                    TransitOpenBase.setCallerCheckStatus(TransitOpenBase.this, SUCCESS_CODE);
                    TransitOpenBase.getCallerLock().notifyAll();

                    return;
                }
            }
        });
        synchronized (CALLER_LOCK) {
            try {
                while (this.callerCheckStatus == -1) {
                    CALLER_LOCK.wait(WAIT_TIMEOUT_MS);
                    LogC.debug(LOG_TAG, "TransitOpenBase, checkCaller done");
                }
            } catch (InterruptedException interruptedException) {
                LogC.errorWithThrowable(LOG_TAG, "checkCaller, InterruptedException", interruptedException);
            }
        }
        // If the wait was interrupted, this still returns whatever callerCheckResult held, which
        // may come from an earlier call.
        return this.callerCheckResult;
    }

    /**
     * Same post-and-wait pattern as checkCallerSignature, but the task stores checkApiRule(appId,
     * issuerId, ruleBit). It has the same rule about not running on the handler's thread, and
     * returns UNSET_CODE without a handler.
     */
    public int checkSignAndIssuerRule(final Context context, final Handler operateHandler, final String appId, final String issuerId, final int ruleBit) {
        if (operateHandler == null) {
            LogC.info(LOG_TAG, "checkSignAndIssuersAccessRule, operateHandler is null");
            return UNSET_CODE;
        }
        this.accessRuleStatus = -1;
        operateHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shares CALLER_LOCK with the caller check. Its own accessRuleStatus keeps its
                // waiter from returning on the caller check's notification.
                synchronized (TransitOpenBase.getCallerLock()) {
                    TransitOpenBase.setAccessRuleResult(TransitOpenBase.this, CheckHwNFCOpenApiUtil.getInstance(context)
                            .checkApiRule(appId, issuerId, ruleBit));
                    TransitOpenBase.setAccessRuleStatus(TransitOpenBase.this, SUCCESS_CODE);
                    TransitOpenBase.getCallerLock().notifyAll();
                    return;
                }
            }
        });
        synchronized (CALLER_LOCK) {
            try {
                while (this.accessRuleStatus == -1) {
                    CALLER_LOCK.wait(WAIT_TIMEOUT_MS);
                    LogC.debug(LOG_TAG, "TransitOpenBase, CheckAccessRule done");
                }
            } catch (InterruptedException interruptedException) {
                LogC.errorWithThrowable(LOG_TAG, "CheckAccessRule, InterruptedException", interruptedException);
            }
        }
        // An interrupted wait returns the previous accessRuleResult.
        return this.accessRuleResult;
    }

    /**
     * Scans the card list from WalletTaManager and returns the first entry whose id matches, in
     * list order. It returns null when the list is null or nothing matches.
     */
    public TACardInfo findTaCardInfo(Context context, String cardId) {
        List<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getCardList();
        // A null list is treated as no cards, not as an error.
        if (taCardInfoList == null)
            return null;
        for (TACardInfo taCardInfo : taCardInfoList) {
            // These two ids stand for the same card, so either one matches
            if ("90000029".equals(cardId) || "t_yt_lnt".equals(cardId)) {
                // For the two paired ids, each entry is tested against both ids. The continue
                // skips the plain cardId match below, so an entry found under either id is
                // returned.
                if (taCardInfo.matchesCardId("90000029") ||
                        taCardInfo.matchesCardId("t_yt_lnt"))
                    return taCardInfo;
                continue;
            }
            // Other ids must match exactly one entry through matchesCardId. The first hit wins
            // even if later entries would also match.
            if (taCardInfo.matchesCardId(cardId))
                return taCardInfo;
        }
        return null;
    }

    /**
     * Translates a lower-layer code through CODE_MAPPING, falling back to defaultCode. Example:
     * mapResultCode(3005, 10501) returns 10503, while mapResultCode(99, 10501) returns 10501.
     */
    public int mapResultCode(int code, int defaultCode) {
        if (CODE_MAPPING.containsKey(Integer.valueOf(code)))
            return CODE_MAPPING.get(Integer.valueOf(code)).intValue();
        return defaultCode;
    }

    /**
     * Looks up text for a code in MESSAGE_MAPPING. Example: 1004 gives "check caller signature
     * failed", and 9999 gives "operate failed".
     */
    public String getResultMessage(int code) {
        if (MESSAGE_MAPPING.containsKey(Integer.valueOf(code)))
            return MESSAGE_MAPPING.get(Integer.valueOf(code));
        return OPERATE_FAILED_MSG;
    }

    /**
     * Runs on the handler thread for verifySign. It holds SIGN_LOCK while it computes the result,
     * sets verifySignStatus and wakes the waiter, so the waiter sees signVerified only after it is
     * written.
     */
    public final void doVerifySign(Context context, String spId, String signContent, String signType, String signData) {
        synchronized (SIGN_LOCK) {
            // verifySign2 runs while SIGN_LOCK is held. Other threads entering verifySign's wait
            // block queue behind it until it returns.
            this.signVerified = VerifySignUtil.verifySign2(context, spId, signContent, signType, signData);
            this.verifySignStatus = SUCCESS_CODE;
            SIGN_LOCK.notifyAll();
            return;
        }
    }

    /**
     * Builds {"resultCd":"<code>","resultMsg":...} with the code as a string and the message
     * passed in, without consulting the maps. It returns null if JSONObject rejects a put.
     */
    public String buildResultString(int resultCode, String resultMsg) {
        LogC.info(LOG_TAG, "parseResult, resultCode:" + resultCode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RESULT_CD_KEY, String.valueOf(resultCode));
            jsonObject.put(RESULT_MSG_KEY, resultMsg);
            return jsonObject.toString();
        } catch (JSONException jsonException) {
            return null;
        }
    }

    /**
     * Looks up the ResultInfo for resultCode and writes its external code, internal code and
     * message. Missing entries fall back to resultCode for both codes and RESULT_INFO_NULL_MSG.
     * Returns null on JSONException.
     */
    public JSONObject buildResultJson(int resultCode) {
        LogC.info(LOG_TAG, "parseResult, resultCode:" + resultCode);
        ResultInfo resultInfo = RESULT_INFO_MAPPING.get(Integer.valueOf(resultCode));
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: for 10006 the entry is (10006, 1006, "account is not login"), giving
            // resultCd 1006 and resultCode 10006. For an unregistered 555 both codes are 555.
            int code = resultCode;
            if (resultInfo != null)
                code = resultInfo.getExternalCode();
            jsonObject.put(RESULT_CD_KEY, code);
            // code is reset to the raw input before the internal lookup, so the fallback for
            // resultCode is resultCode itself, not the external value written just above.
            code = resultCode;
            if (resultInfo != null)
                code = resultInfo.getInternalCode();
            jsonObject.put(RESULT_CODE_KEY, code);
            String message = RESULT_INFO_NULL_MSG;
            if (resultInfo != null)
                message = resultInfo.getMessage();
            jsonObject.put(RESULT_MSG_KEY, message);
            return jsonObject;
        } catch (JSONException jsonException) {
            return null;
        }
    }

    /**
     * Checks signData against a content string built from the request parameters plus cplc,
     * running the check on operateHandler and blocking until it reports. It mutates the caller's
     * map: signData is removed and cplc is added. It returns false when there is no handler.
     */
    public boolean verifySign(Context context, Handler operateHandler, Map<String, String> params, String cplc, String spId) {
        String signData = params.get("signData");
        String signType = params.get("signType");
        // signData is removed so that it does not sign itself. signType stays in the map and is
        // part of the signed content.
        params.remove("signData");
        params.put("cplc", cplc);
        // The content is built after cplc is added, so the device value is covered by the
        // signature along with the request fields.
        String signContent = IdSignUtil.joinSortedParams(params);
        // The map has already been changed by this point, so callers see signData removed and cplc
        // added even when false is returned here.
        if (operateHandler == null) {
            LogC.info(LOG_TAG, "verifySign, operateHandler is null");
            return false;
        }
        // The status is reset before posting, so the wait below ends only after this call's
        // doVerifySign runs.
        this.verifySignStatus = -1;
        operateHandler.post(() -> {
            doVerifySign(context, spId, signContent, signType, signData);
        });
        synchronized (SIGN_LOCK) {
            try {
                // Loops until doVerifySign sets the status to 0, calling wait again after each
                // 120-second timeout. An interrupt leaves the loop early.
                while (this.verifySignStatus == -1) {
                    SIGN_LOCK.wait(WAIT_TIMEOUT_MS);
                    LogC.debug(LOG_TAG, "TransitOpenBase, verifySign done");
                }
            } catch (InterruptedException interruptedException) {
                LogC.errorWithThrowable(LOG_TAG, "verifySign , InterruptedException", interruptedException);
            }
        }
        // After an interrupted wait this returns the value from an earlier verification, or the
        // field's default of false.
        return this.signVerified;
    }

    /**
     * Synchronous form of verifySign: it verifies on the calling thread with no handler or lock,
     * and passes null as the sign type. It reads the service id from the "spID" parameter. It
     * mutates params the same way, so signType, if present, becomes part of the signed content.
     */
    public boolean verifySignData(Context context, Map<String, String> params, String cplc) {
        String signData = params.get("signData");
        params.remove("signData");
        params.put("cplc", cplc);
        String signContent = IdSignUtil.joinSortedParams(params);
        boolean verified = VerifySignUtil.verifySign2(context, params.get("spID"), signContent, null, signData);
        // Stores the result in signVerified as well as returning it, but leaves verifySignStatus
        // untouched.
        this.signVerified = verified;
        return verified;
    }

}
