package com.huawei.petalpay.usercommon.function.account.common;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * Server Result Code Class.
 *
 */
public class ServerResultCode {
    /**
     * SUCEESS with successful server result code value.
     */
    public static final String SUCCESS = "000000";
    /**
     * USER_NOT_REGISTER with user not register server result code value.
     */
    public static final String USER_NOT_REGISTER = "CST300001";
    /**
     * USER_NOT_AUTH_WALLET with user not auth wallet server result code value.
     */
    public static final String USER_NOT_AUTH_WALLET = "CST300012";
    /**
     * TRANS_IS_LOCKED with user trans locked server result code value.
     */
    public static final String TRANS_IS_LOCKED = "CST340003";

    /**
     * Repeat register
     */
    public static final String REPEAT_REGISTER_ERROR
            = "CST210012";
    /**
     * risklevel failed because of too many change record of safe phone or equipment
     */
    public static final String RISK_CODE_FAIL_ALIVE
            = "CST210010";

    public static final String OTP_SENDING_TOO_FREQUENTLY
            = "CST210005";
    public static final String OTP_SENDING_EXPIRED
            = "CST210006";
    public static final String OTP_SENDING_TIMES_EXCEEDED
            = "CST210007";
    /**
     * 用户没有注册
     */
    public static final String USER_INFO_NOT_EXIST
            = "CST310003";

    public static final String PARAM_INVALID
            = "CST100001";

    public static final String RESPONSE_DATA_NOT_EXIST
            = "CST100002";
    /**
     * check verify code failed
     */
    public static final String RESPONSE_VERIFY_CODE_FAILED = "CST210003";

    /**
     * 跳过OCR的allowTag中参数错误
     */
    public static final String CERTIFICATE_INFORMATION_ERROR_CODE
            = "CST310006";
    /**
     * 昵称或性别不允许修改
     */
    public static final String UPLOAD_NINE_ESSENCE_GENDER_INCORRECT
            = "CST210027";

    /**
     * 非封停用户修改安全手机号时手机号没有发生变化
     */
    public static final String UPDATE_SAFE_MOBILE_SAME_ERROR_CODE
            = "CST310014";
    /**
     * 封停用户修改低风险安全手机号时，验证新手机号短信重新绑卡，绑卡手机号验证失败
     */
    public static final String BIND_CARD_PHONE_NUM_NOT_CORRECT
            = "UNP200055";

    public static final String REAL_NAME_VERIFICATION_ERROR
            = "CST310034";

    public static final String REAL_NAME_PS_ID_CARD_FUZZ_BLUR_ERROR
            = "CST310045";

    public static final String REAL_NAME_PS_ID_CARD_ERROR
            = "CST310046";

    public static final String REAL_NAME_PS_ID_CARD_BLACK_WHITE_ERROR
            = "CST310048";

    /**
     * 实名信息与身份证不一致
     */
    public static final String REAL_NAME_VERIFICATION_ID_ERROR
            = "CST310041";

    /**
     * 实名信息与姓名不一致
     */
    public static final String REAL_NAME_VERIFICATION_NAME_ERROR
            = "CST310042";

    /**
     * 身份校验信息与实名信息不一致，再次认证
     */
    public static final String IDENTITY_AUTH_NOT_CORRECT
            = "UNP200009";

    public static final String SYSTEM_FAILED
            = "CST900001";

    /**
     * The verification code is required when the platform limits the number of failure attempts to verify the digital.
     */
    public static final String VERIFY_FACE_EXCEEDED
            = "CST340014";

    public static final String UNCLAIMED_RED_ENVELOPES_CODE
            = "CST700002";

    public static final String ERROR_CST_330030
            = "CST330030";

    public static final String ERROR_CST_330032
            = "CST330032";

    public static final String ERROR_CST_330039 = "CST330039";

    public static final String ERROR_CST_330061 = "CST330061";

    public static final String ERROR_CST_300015 = "CST300015";

    public static final String ERROR_CST_300016 = "CST300016";

    public static final String QRTOKEN_EMPTY_ERROR_CODE
            = "CNL100002";

    public static final String EDD_UPDATE_CUSTOMER_INFO_ERROR
            = "CST310036";
    /**
     * BANK_CARD_INFO_ERROR_CODE with the bindcard failed for bank_card_info server result code value.
     */
    public static final String BANK_CARD_INFO_ERROR_CODE
            = "CST320007";
    /**
     * MAX_CARDS_NO_ERROR_CODE with the card limit server result code value.
     */
    public static final String MAX_CARDS_NO_ERROR_CODE
            = "CST320001";
    /**
     * QRTOKEN_BIND_CARD_SMS_ERROR with sms failed for to auth quick payment
     */
    public static final String QRTOKEN_BIND_CARD_SMS_ERROR
            = "UNP200042";

    public static final String BANK_CARD_NOT_SUPPORT_CODE = "CST320009";
    /**
     * ACCOUNT_FREEZE_ERROR_CODE with the bindcard failed for account freeze server result code value.
     */
    public static final String ACCOUNT_FREEZE_ERROR_CODE
            = "CST310001";
    /**
     * CERTIFICATE_TIME_EXPIRED_CODE with the bindcard failed for certificate time expired server result code value.
     */
    public static final String CERTIFICATE_TIME_EXPIRED_CODE
            = "CST310020";
    /**
     * CERTIFICATE_INTEGRITY_ERROR_CODE with the certificate information integrity error server result code value.
     */
    public static final String CERTIFICATE_INTEGRITY_ERROR_CODE
            = "CST310029";
    /**
     * CERTIFICATE_CHECK_ERROR_CODE with the certificate timing failed server result code value.
     */
    public static final String CERTIFICATE_CHECK_ERROR_CODE
            = "CST310023";
    /**
     * HAVE_SIGN_WITHHOLD_CODE with the user repeat sign withhold server result code value.
     */
    public static final String HAVE_SIGN_WITHHOLD_CODE
            = "CST380003";
    /**
     * UNION_BIND_ALIVE_FAILED with the union bind alive failed for bank card server result code value.
     */
    public static final String UNION_BIND_ALIVE_FAILED
            = "CST100017";
    /**
     * UNION_PAY_NO_BANK_CARD_ERROR_CODE with union pay no bank card failed server result code value.
     */
    public static final String UNION_PAY_NO_BANK_CARD_ERROR_CODE
            = "UNP200046";
    /**
     * ERR_PWD_NON_COMPLIANT_CODE with nuon compliant password failed server result code value.
     */
    public static final String ERR_PWD_NON_COMPLIANT_CODE
            = "CST340001";
    /**
     * TRANS_VERIFY_FAIL_CODE with trans verify failed server result code value.
     */
    public static final String TRANS_VERIFY_FAIL_CODE
            = "CST340002";

    public static final String ERR_PWD_SAME_CODE
            = "CST340005";

    public static final String ERR_PWD_REPEATED_SETTING_CODE
            = "CST800002";
    /**
     * Same value as ERR_PWD_TEMP_TOKEN_ERROR. Checks by value cannot tell the two apart, and
     * isNeedAuthorizeLogin matches both.
     */
    public static final String TEMPORARY_TOKEN_EXPIRED
            = "CST400001";
    public static final String AT_IS_INVALIDATE
            = "CST600001";
    public static final String AT_IS_EXPIRED
            = "CST600002";
    /**
     * Both RT codes and REFRESH_TIME_INVALID are in the re-login list and not the AT refresh list.
     */
    public static final String RT_IS_INVALIDATE
            = "CST600004";
    public static final String RT_IS_EXPIRED
            = "CST600005";
    public static final String REFRESH_TIME_INVALID
            = "CST600006";
    public static final String REFRESH_TOKEN_GENERATE_FAILED
            = "CST600007";
    public static final String UN_TRUSTED_DEVICE_FAILED
            = "CST600008";
    public static final String CLIENT_TIME_EXPIRE
            = "CST600009";
    public static final String RESPONSE_CODE_GW_AT_ERROR
            = "PGW500001";
    public static final String RESPONSE_CODE_GW_HW_AT_ERROR
            = "PGW500004";
    public static final String RESPONSE_CODE_GW_VERIFY_SIGN_ERROR
            = "PGW100006";

    public static final String CERTIFICATION_ERROR_CODE_06 = "CST340006";

    public static final String CERTIFICATION_ERROR_CODE_09 = "CST340009";

    public static final String CERTIFICATION_ERROR_CODE_10 = "CST340010";

    public static final String CERTIFICATION_ERROR_CODE_12 = "CST340012";

    /**
     * 卡CUST_STATUS处于冻结状态，无法操作该卡
     */
    public static final String ERROR_CODE_CARD_CUST_STATUS_FROZEN = "CST220002";
    /**
     * 解绑失败
     */
    public static final String ERROR_CODE_CARD_UNBIND_FAILED = "CST320004";
    /**
     * 该账户仅绑定一张卡，不允许解绑。（适用于卡服务平台）
     */
    public static final String ERROR_CODE_CARD_UNBIND_LAST_CARD = "CST320020";
    /**
     * 置密前风控处理
     */
    public static final String ERROR_CODE_PRE_RESET_PWD_RISK = "CST210020";
    /**
     * FACE_CERTIFICATE_ERROR_CODE with the face certificate check failed server result code value.
     */
    public static final String FACE_CERTIFICATE_ERROR_CODE
            = "CST310022";
    /**
     * 短信验证码失效
     */
    public static final String ERROR_CODE_INVALID_SMS_CODE = "CST326016";
    /**
     * 短信验证码过期
     */
    public static final String ERROR_CODE_EXPIRE_SMS_CODE = "CST326017";

    /**
     * Same value as TRANS_VERIFY_FAIL_CODE, so both names map to the same description in
     * VerifyResultDescConstant.
     */
    public static final String ERROR_CODE_TRANS_FAILED = "CST340002";

    /**
     * Same value as TRANS_IS_LOCKED.
     */
    public static final String ERROR_CODE_TRANS_LOCKED = "CST340003";

    /**
     * Same value as TEMPORARY_TOKEN_EXPIRED.
     */
    public static final String ERR_PWD_TEMP_TOKEN_ERROR = "CST400001";

    /**
     * BIOMETRIC_AUTH_ERROR 非法生物认证访问
     */
    public static final String BIOMETRIC_AUTH_TOKEN_INVALID = "CST400002";

    /**
     * UNIONPAY_HAS_OFFLINE 银联报文30秒内网络异常无应答
     */
    public static final String UNIONPAY_HAS_OFFLINE = "CST710008";

    private static final int RETRY_AUTH_DAYS = 2;
    private static final String TAG = ServerResultCode.class.getSimpleName();
    /**
     * Both lists are filled by the static block below. Because the init methods are public,
     * calling them again appends duplicates; contains() results do not change.
     */
    private static final ArrayList<String> RE_VERIFY_CODE_LIST = new ArrayList<>();
    private static final ArrayList<String> REFRESH_CODE_LIST = new ArrayList<>();

    static {
        // Runs once at class load, so the lists are populated before any isReLoginVerify or
        // isReFreshATResult lookup.
        initReLoginResultCode();
        initReFreshATResultCode();
    }

    /**
     * 需要刷新AT的错误码列表
     */
    public static void initReFreshATResultCode() {
        // Only AT invalid and AT expired ask for a refresh. Other token codes such as CST600007
        // are not in this list.
        REFRESH_CODE_LIST.add(AT_IS_INVALIDATE);
        REFRESH_CODE_LIST.add(AT_IS_EXPIRED);
    }

    /**
     * 需要重新登录的错误码列表
     */
    public static void initReLoginResultCode() {
        RE_VERIFY_CODE_LIST.add(REFRESH_TIME_INVALID);
        RE_VERIFY_CODE_LIST.add(RT_IS_INVALIDATE);
        RE_VERIFY_CODE_LIST.add(RT_IS_EXPIRED);
        RE_VERIFY_CODE_LIST.add(USER_NOT_REGISTER);
        RE_VERIFY_CODE_LIST.add(USER_INFO_NOT_EXIST);
    }

    /**
     * 是否需要重新刷新AT
     *
     * @param errorCode 错误码
     * @return true:需要刷新AT
     */
    public static boolean isReFreshATResult(String errorCode) {
        // Null or unlisted codes give false.
        return REFRESH_CODE_LIST.contains(errorCode);
    }

    /**
     * 是否需要重新登录
     *
     * @param errorCode 错误码
     * @return true:需要重新登录
     */
    public static boolean isReLoginVerify(String errorCode) {
        // A network error returns false before the stored credentials are checked. Even with both
        // keys missing, a network failure never triggers re-login.
        if (BaseResponse.isNetworkConnectionError(errorCode)) {
            LogPetalPay.info(TAG, "isReLoginVerify , but isNetworkErrorCode");
            return false;
        }
        // 本地缺少任一登录凭据时需要重新登录
        boolean isEmpty = StringUtil.isEmpty(PetalPaySharePreference.getInstance(
                AppContextWrapper.getApplicationContext()).getString("a_hash_key", ""), true)
                || StringUtil.isEmpty(PetalPaySharePreference.getInstance(
                AppContextWrapper.getApplicationContext()).getString("r_hash_key", ""), true);
        LogPetalPay.info(TAG, "isReLoginVerify. isEmpty=" + isEmpty + "|code=" + errorCode);
        // A missing a_hash_key or r_hash_key forces re-login for any non-network code, even one
        // not in RE_VERIFY_CODE_LIST.
        return isEmpty || RE_VERIFY_CODE_LIST.contains(errorCode);
    }

    /**
     * USER_NOT_AUTH_WALLET这个错误码, 需要去拉起激活.
     */
    public static boolean isCanReAuth(String errorCode) {
        // TextUtils.equals is null-safe, so a null code gives false.
        return TextUtils.equals(errorCode, USER_NOT_AUTH_WALLET);
    }

    /**
     * 是否需要重新登录
     *
     * @param errorCode 错误码
     * @return true:需要登录
     */
    public static boolean isNeedAuthorizeLogin(String errorCode) {
        // Besides the temporary-token code, the literal codes "-90" and "-97" also require
        // authorize login.
        return TextUtils.equals(errorCode, ServerResultCode.TEMPORARY_TOKEN_EXPIRED)
                || TextUtils.equals(errorCode, "-90")
                || TextUtils.equals(errorCode, "-97");
    }

    /**
     * 交易错误码
     */
    public interface UserErrorCode {
        /**
         交易异常.
         */
        public static final String CST330001 = "CST330001";

        /**
         防刷功能触发阻断.
         */
        public static final String CST330002 = "CST330002";

        /**
         交易限额.
         */
        public static final String CST330003 = "CST330003";

        /**
         暂不支持此交易.
         */
        public static final String CST330004 = "CST330004";

        /**
         业务拒绝.
         */
        public static final String CST330005 = "CST330005";
    }
}
