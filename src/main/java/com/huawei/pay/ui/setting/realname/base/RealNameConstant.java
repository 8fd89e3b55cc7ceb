/*
 * Holds the keys, codes and messages of the real-name flow as constants grouped in nested classes.
 * The shown activities read ParamsKey for the encrypted intent extras and LocalVerifyInfoMsg for
 * result codes. OAuthPermissionName values come from configuration when the class loads, not from
 * literals.
 */
package com.huawei.pay.ui.setting.realname.base;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class RealNameConstant {

    /**
     * 实名的服务id
     */
    public static final String SERVICE_ID = "I0119013001";

    /**
     * 实名的服务名称
     */
    public static final String SERVICE_NAME = "RealName";

    /**
     * 实名周期天数key
     */
    public static final String REAL_NAME_DAYS_KEY = "RealNameDays";

    /**
     * 旧规范实名接口
     */
    public static final int REAL_NAME_OLD_CODE = 90075;

    /**
     * 新规范实名接口
     */
    public static final int REAL_NAME_NEW_CODE = 90076;

    /**
     * 获取实名信息的scope
     */
    public static class OAuthPermissionName {
        /**
         * Each scope is read from CfgUrlProperties once, when this nested class is first
         * initialised. BaseCommonContext must already hold a context at that point, and later
         * configuration changes are not seen.
         */
        public static final String REAL_NAME_PERMISSION =
                CfgUrlProperties.getRealNameState(BaseCommonContext.getInstance().getContext());

        public static final String ID_CARD_PERMISSION =
                CfgUrlProperties.getRealNameIdentityAnonymous(BaseCommonContext.getInstance().getContext());

        public static final String FACE_PERMISSION =
                CfgUrlProperties.getRealNameIdentity(BaseCommonContext.getInstance().getContext());

        public static final String ACCOUNT_PERMISSION =
                CfgUrlProperties.getRealNameCtfType(BaseCommonContext.getInstance().getContext());

        public static final String PHONE_PERMISSION =
                CfgUrlProperties.getRealNameUpdateTime(BaseCommonContext.getInstance().getContext());

        public static final String ADDRESS_PERMISSION =
                CfgUrlProperties.getRealNameLevel(BaseCommonContext.getInstance().getContext());
    }

    /**
     * 实名验证状态
     */
    public static class RealNameStates {
        /**
         * States are strings, so compare them with equals or TextUtils.equals rather than as
         * numbers.
         */
        public static final String STATE_0 = "0";

        public static final String STATE_1 = "1";

        public static final String STATE_2 = "2";
    }

    /**
     * 证件类型
     */
    public static class RealNameCertificateType {

        /**
         * Certificate types are also strings, for example "1" rather than 1.
         */
        public static final String CERT_TYPE_1 = "1";

        public static final String CERT_TYPE_2 = "2";

        public static final String CERT_TYPE_3 = "3";

        public static final String CERT_TYPE_4 = "4";

        public static final String CERT_TYPE_5 = "5";

        public static final String CERT_TYPE_6 = "6";

        public static final String CERT_TYPE_7 = "7";
    }

    /**
     * 参数key值
     */
    public static class ParamsKey {

        /**
         * 账号真实姓名密文
         */
        public static final String REAL_NAME_KEY = "real_name_key";

        /**
         * 账号真实证件号密文
         */
        public static final String REAL_ID_CARD_NUM_KEY = "real_id_card_num_key";

        /**
         * 真实姓名
         */
        public static final String REAL_NAME_PARAM = "realName";

        /**
         * 证件类型
         */
        public static final String CTF_CODE_PARAM = "ctfCode";

        /**
         * Like realName and ctfCode above, this key is a plain field name. REAL_NAME_KEY and
         * REAL_ID_CARD_NUM_KEY instead name intent extras holding ciphertext that loadIntentData
         * decrypts.
         */
        public static final String DEVICE_ID_PARAM = "deviceId";

        /**
         * 设备类型
         */
        public static final String DEVICE_TYPE_PARAM = "deviceType";

        /**
         * 设备CPLC信息
         */
        public static final String DEVICE_CPLC_PARAM = "deviceCplc";

        /**
         * verifyToken
         */
        public static final String VERIFY_TOKEN_PARAM = "verifyToken";

        /**
         * authSignData
         */
        public static final String AUTH_SIGN_DATA_PARAM = "authSignData";

        /**
         * validTime
         */
        public static final String VALID_TIME_PARAM = "validTime";

        /**
         * Keys are case-sensitive strings, so a change in spelling here, such as confirmTime,
         * changes the key itself.
         */
        public static final String CONFIRM_TIME_PARAM = "confirmTime";

        /**
         * 是否重设密码
         */
        public static final String RESET_PASS_PARAM = "resetPass";
    }

    /**
     * Activity传参key值
     */
    public static class Params {
        /**
         * Same string as ParamsKey.REAL_NAME_KEY, so an extra put under either constant is read
         * back under the other.
         */
        public static final String REAL_NAME_KEY = "real_name_key";
    }

    /**
     * 等级
     */
    public static class RealNameLevel {
        /**
         * Levels are two-digit strings. While they stay two digits, string order matches numeric
         * order, for example "10" before "40".
         */
        public static final String LEVEL_10 = "10";

        public static final String LEVEL_20 = "20";

        public static final String LEVEL_30 = "30";

        public static final String LEVEL_40 = "40";
    }

    /**
     * 响应码
     */
    public static class LocalVerifyInfoMsg {
        /**
         * 查询账号中实名服务数据，成功
         */
        public static final int LOCAL_RESULT_OK = 0;

        /**
         * 验证成功返回码
         */
        public static final int VERIFY_SUCCESS_CODE = 76100;

        /**
         * 实名姓名和身份证号码不匹配
         */
        public static final int NAME_ID_NOT_MATCH_CODE = 76200;

        /**
         * 实名调用失败
         */
        public static final int LOCAL_VERIFY_FAILED_CODE = 76300;

        /**
         * Equal to LOCAL_RESULT_OK, so both mean zero. The literal 0 in onActivityResult satisfies
         * the LOCAL_RESULT_OK check in VerifyFaceRealNameActivity. The error codes further down
         * are Strings, matching the String errorCode parameter of
         * OnVerifyIdentifyResultCallback.onResult, while result codes such as
         * LOCAL_JUMP_FAILED_CODE are ints.
         */
        public static final int LOCAL_NO_ERROR = 0;

        /**
         * 跳转实名调用失败的错误码
         */
        public static final int LOCAL_JUMP_FAILED_CODE = 75200;

        /**
         * 实名调用失败获取authAccount失败的错误码
         */
        public static final String AUTH_ACCOUNT_ERROR_CODE = "76301";

        /**
         * 实名调用失败获取authAccount失败的错误信息
         */
        public static final String AUTH_ACCOUNT_ERROR_MSG = "get authAccount error";

        /**
         * 实名调用失败获取getVerifyParams为空的错误码
         */
        public static final String VERIFY_PARAMS_NULL_CODE = "76302";

        /**
         * 实名调用失败获取getVerifyParams为空的错误信息
         */
        public static final String VERIFY_PARAMS_NULL_MSG = "get verify params is null error";

        /**
         * 实名调用失败获取key的错误码
         */
        public static final String PUBLIC_KEY_ERROR_CODE = "76303";

        /**
         * 实名调用失败获取key的错误信息
         */
        public static final String PUBLIC_KEY_ERROR_MSG = "get public key error";

        /**
         * 实名调用失败获取Aes Key的错误码
         */
        public static final String AES_KEY_ERROR_CODE = "76304";

        /**
         * 实名调用失败获取Aes Key的错误信息
         */
        public static final String AES_KEY_ERROR_MSG = "get generateAesKey error";
    }

    /**
     * 实名网络错误码
     */
    public static class ServerVerifyInfoMsg {
        /**
         * 验证成功返回码
         */
        public static final int SERVER_CODE_OK = 10000;

        /**
         * These server codes are separate from the local ones; the shown activities test
         * VERIFY_SUCCESS_CODE, not SERVER_CODE_OK, when deciding on success.
         */
        public static final int SERVER_CODE_QUERY_FAILED = 10001;

        public static final int SERVER_CODE_VERIFY_FAILED = 10002;

        /**
         * 查询临时加密Key失败错误信息
         */
        public static final String QUERY_SERVICE_KEY_FAILED_MSG = "query serviceKey failed.";

        /**
         * 验证账号身份
         */
        public static final String VERIFY_REALNAME_FAILED_MSG = "verify realName failed.";

        /**
         * 查询账号中实名服务数据错误信息
         */
        public static final String QUERY_REALNAME_FAILED_MSG = "query realName Info failed.";
    }
}
