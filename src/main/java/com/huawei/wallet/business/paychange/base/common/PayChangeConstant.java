/*
 * Collects the shared constants of the pay change module: key names for passed and stored values,
 * status and type codes held as strings, small numeric limits and retry counts, and one lookup
 * table from an integer type to a key name. Nested interfaces and two final classes group codes by
 * topic, among them bank error codes, account status and type, transaction polling, dictionary
 * keys, loan and card states, channel switching, OCR scenes and pass fields. Almost every value is
 * a compile-time constant; the static block builds the lookup table at class load, and
 * SERVER_ERROR_RES_ID copies an Android resource id.
 */
package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.business.paychange.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayChangeConstant {
    /**
     * Status and type codes are strings, so compare them with equals rather than ==; INT_ZERO to
     * INT_THREE below hold the same digits as ints for numeric checks.
     */
    public static final String STATE_OFF = "0";
    public static final String STATE_ON = "1";
    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    /**
     * CODE_99 and CODE_98 are text codes, while ERROR_UNKNOWN further down is the int -99, a
     * different type and sign, so one cannot stand in for the other.
     */
    public static final String CODE_99 = "99";
    public static final String CODE_98 = "98";
    /**
     * Action names are matched as exact, case-sensitive strings; UPDATE_BALANCE_ACTION is
     * camel-cased while BIND_CARD_ACTION is all lower case.
     */
    public static final String BIND_CARD_ACTION = "paychangebindcard";
    public static final String UPDATE_BALANCE_ACTION = "upDateBalanceAction";
    public static final String FLAG_KEY = "flag";
    /**
     * PASS_KEY, FINGER_KEY and FINGER_V2_KEY double as the values of FINGER_TYPE_MAP, so changing
     * one of these strings changes what a type lookup returns.
     */
    public static final String PASS_KEY = "pass";
    public static final String FINGER_KEY = "finger";
    public static final String FINGER_V2_KEY = "finger_v2";
    public static final String FINGER_OUTSIDE_KEY = "finger_outside";
    public static final String ADD_CARD_TYPE_KEY = "add_cardType";
    public static final String CARD_TYPE_DEBIT = "cardType_debit";
    public static final String CARD_TYPE_CREDIT = "cardType_credit";
    /**
     * LENGTH_16 and VALUE_SIXTEEN both hold 16, and VALUE_THREE equals INT_THREE; they are
     * separate names for the same numbers.
     */
    public static final int LENGTH_16 = 16;
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int INT_THREE = 3;
    public static final String CARD_LITE_CGB_NAME = "HuaweiCard_Lite_CGB";
    public static final int VALUE_THREE = 3;
    public static final int VALUE_SIX = 6;
    public static final int VALUE_SIXTEEN = 16;
    public static final int ERROR_UNKNOWN = -99;
    public static final String SOURCE_TYPE_KEY = "sourceType";
    public static final String SET_PAY_PSD_ACTION = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";
    public static final int ERROR_CODE_10167 = 10167;
    public static final String DEVICE_ID_KEY = "deviceId";
    /**
     * Each _ALT constant here repeats an earlier value: INT_ZERO_ALT, INT_ONE_ALT and INT_TWO_ALT
     * match INT_ZERO to INT_TWO, and STATE_OFF_ALT, STATE_ON_ALT, TYPE_TWO_ALT and TYPE_THREE_ALT
     * match STATE_OFF, STATE_ON, TYPE_TWO and TYPE_THREE, so either name gives the same value.
     */
    public static final int INT_ZERO_ALT = 0;
    public static final String TRX_NO_KEY = "trxNo";
    public static final int INT_ONE_ALT = 1;
    public static final String RSA_INDEX_KEY = "huaweirsaIndex";
    public static final int INT_TWO_ALT = 2;
    public static final String AES_KEY = "aesKey";
    public static final String STATE_OFF_ALT = "0";
    public static final String TITLE_KEY = "title";
    public static final String STATE_ON_ALT = "1";
    public static final String BANK_ID_KEY = "bankId";
    public static final String TYPE_TWO_ALT = "2";
    public static final String IS_ZERO_SCENARIOS_KEY = "isZeroScenarios";
    public static final String TYPE_THREE_ALT = "3";
    public static final String EID_NAME_KEY = "eidName";
    public static final String RECHARGE_VALUE_KEY = "RECHARGE_VALUE";
    public static final String REMIND_DATE_KEY = "remindDate";
    /**
     * LIMIT_TEN equals MAX_RETRY_COUNT and QueryTransaction.QUERY_RETRY_TIMES, and INT_TWO_LIMIT
     * equals INT_TWO; each is its own constant, so changing one leaves the others at their old
     * value.
     */
    public static final int LIMIT_TEN = 10;
    public static final int INT_TWO_LIMIT = 2;
    public static final int DAYS_365 = 365;
    public static final String UPGRADE_ONE_DAY_DATE_KEY = "upgrade_one_day_date";
    /**
     * AMOUNT_100 is text, not a number; parse it before arithmetic or compare it with other amount
     * strings using equals.
     */
    public static final String AMOUNT_100 = "100";
    public static final String QUERY_BIND_CARD_DATA_KEY = "payChangeQueryBindCardData";
    /**
     * Codes such as CODE_03080000 are strings whose leading zero matters: "03080000" does not
     * equal "3080000", and parsing to an int would drop it.
     */
    public static final String CODE_03080000 = "03080000";
    public static final String QUERY_BIND_CARD_NUM_KEY = "payChangeQueryBindCardNum";
    public static final float EPSILON = 0.000001f;
    public static final String AUTHENTICATE_TOKEN_KEY = "authenticate_token";

    /**
     * Maps an integer type to a key name: 0 to "pass", 1 to "finger", and both 2 and 3 to
     * "finger_v2", so get(3) returns the same name as get(2); any other key gives null from get.
     */
    public static Map<Integer, String> FINGER_TYPE_MAP;
    public static final String BIND_ID_KEY = "bindId";
    /**
     * Unmodifiable view of FINGER_TYPE_MAP: a put through this view throws
     * UnsupportedOperationException, while changes made to FINGER_TYPE_MAP itself still show
     * through it.
     */
    public static final Map<Integer, String> FINGER_TYPE_MAP_READONLY;

    static {
        // Double-brace initialization: an anonymous HashMap subclass whose instance block runs the
        // puts; it inherits Serializable from HashMap, hence its own serialVersionUID.
        FINGER_TYPE_MAP = new HashMap<Integer, String>(3) {
            private static final long serialVersionUID = 2805867443974038502L;

            {
                put(0, PayChangeConstant.PASS_KEY);
                put(1, PayChangeConstant.FINGER_KEY);
                put(2, PayChangeConstant.FINGER_V2_KEY);
                put(3, PayChangeConstant.FINGER_V2_KEY);
            }
        };
        FINGER_TYPE_MAP_READONLY = Collections.unmodifiableMap(FINGER_TYPE_MAP);
    }

    public static final String CARD_SOURCE_KEY = "cardSource";
    /**
     * Like CODE_03080000, these codes keep their leading letters and zeros and must be compared as
     * whole strings.
     */
    public static final String CODE_I02010107 = "I02010107";
    public static final String CODE_030600002 = "030600002";
    public static final String AMOUNT_KEY = "amount";
    public static final String CALCULATE_AMOUNT_KEY = "calculateAmount";
    public static final String FLAG_ONE = "1";
    public static final int MAX_RETRY_COUNT = 10;
    public static final String ACTION_KEY = "action";
    /**
     * An Android string resource id, an int handle rather than text; resolve it through a Context
     * or Resources to get the message.
     */
    public static final int SERVER_ERROR_RES_ID = R.string.bankcard_pos_server_error;
    /**
     * The business name the pay change pages hand to shared helpers.
     */
    public static final String PAYCHANGE_BUSINESS = "paychange";
    public static final String SOURCE_KEY = "source";
    /**
     * Begins with an underscore so it can be appended to a base name, for example "key" +
     * PAYCHANGE_SUFFIX gives "key_paychange".
     */
    public static final String PAYCHANGE_SUFFIX = "_paychange";
    public static final String IS_CONVERGENCE_KEY = "isConvergence";

    /**
     * Mixes key names with int values; PASS_TYPE_ZERO and PASS_TYPE_ONE are ints and must be
     * converted before being stored as text.
     */
    public interface BindPayChangeCard {
        String CARD_TYPE_KEY = "cardType";
        String CARD_INFO_KEY = "cardInfo";
        String CLIENT_PASS_TYPE_KEY = "clientPassType";
        String CLIENT_PASS_KEY = "clientPass";
        String ISSUER_ID_KEY = "issuerId";
        int CODE_10000 = 10000;
        int PASS_TYPE_ZERO = 0;
        int PASS_TYPE_ONE = 1;
    }

    /**
     * Error codes are strings of digits; an int code must be converted with String.valueOf before
     * comparing with equals.
     */
    public interface ErrorCodeType {
        // 银行未开通或签约
        String ERROR_1016 = "1016";
        // 账号未开通
        String ERROR_1010 = "1010";
        // 自然人未开通
        String ERROR_1012 = "1012";
        // 自然人已开通，渠道未开通
        String ERROR_1013 = "1013";
        // 渠道已开通，其他渠道未开通
        String ERROR_1014 = "1014";
        // 其他渠道未开通
        String ERROR_1015 = "1015";
        // 账户因数据异常注销或冻结
        String ERROR_1017 = "1017";
    }

    public interface CoinPayStatus {
        // 未签约或未开通
        String COIN_PAY_ZERO = "0";
        // 已开通
        String COIN_PAY_ONE = "1";
    }

    /**
     * Status codes run from "-1" and "0" to "9" as strings, listed out of numeric order;
     * CODE_11011 in this group is an int.
     */
    public interface AccountStatus {
        String ACCOUNT_STATUS_ZERO = "0";
        String ACCOUNT_STATUS_ONE = "1";
        String ACCOUNT_STATUS_TWO = "2";
        String ACCOUNT_STATUS_THREE = "3";
        String ACCOUNT_STATUS_FOUR = "4";
        String ACCOUNT_STATUS_FIVE = "5";
        String ACCOUNT_STATUS_SIX = "6";
        String ACCOUNT_STATUS_SEVEN = "7";
        String ACCOUNT_STATUS_MINUS_ONE = "-1";
        String ACCOUNT_STATUS_EIGHT = "8";
        String ACCOUNT_STATUS_NINE = "9";
        int CODE_11011 = 11011;
    }

    /**
     * Account type codes start at "2"; there is no "0" or "1" in this group, so such a value
     * matches none of them.
     */
    public interface AccountType {
        // PA1
        String ACCOUNT_TYPE_TWO = "2";
        // PA2
        String ACCOUNT_TYPE_THREE = "3";
        // PA3/PA4
        String ACCOUNT_TYPE_FOUR = "4";
    }

    /**
     * Values are the Chinese characters for male and female, matched as exact strings.
     */
    public interface AccountSEX {
        String SEX_MALE = "男";
        String SEX_FEMALE = "女";
    }

    /**
     * Taken together, 10 retries spaced 2000 ms apart cover about 20000 ms of waiting if each
     * attempt waits one interval.
     */
    public interface QueryTransaction {
        // 查询状态
        int QUERY_STATUS_ZERO = 0;
        // 重试次数
        int QUERY_RETRY_TIMES = 10;
        // 重试间隔 单位毫秒
        int QUERY_INTERVAL_MILLIS = 2000;
        // 成功
        String RESULT_SUCCESS = "SUCCESS";
        // 处理中
        String RESULT_PROCESS = "PROCESS";
        // 失败
        String RESULT_FAIL = "FAIL";
    }

    /**
     * DICT_FILE_NAME names the file; the other strings are key names, and the five FILTER_LOAN_
     * keys differ only in their last segment.
     */
    public interface DictConstant {
        String DICT_FILE_NAME = "paychange.dic";
        // benefit_url
        String BENEFIT_URL_DICT = "benefit_url";
        // ocr扫描key
        String OCR_SCAN_TYPE = "ocr_scan_type";
        // 权益活动码配置key
        String BENEFIT_ACTIVITY_CODE = "benefit_activity_code";
        // 补贴最低充值金额
        String BENEFIT_RECHARGE_MIN_LIMIT = "benefit_recharge_mimlimit";
        // 过滤贷款未激活提示
        String FILTER_LOAN_CGB = "filter_loan_cgb";
        // 过滤贷款未激活提示
        String FILTER_LOAN_CMB = "filter_loan_cmb";
        // 过滤贷款未激活提示
        String FILTER_LOAN_ICBC = "filter_loan_icbc";
        // 过滤贷款未激活提示
        String FILTER_LOAN_CMBC = "filter_loan_cmbc";
        // 过滤贷款未激活提示
        String FILTER_LOAN_CITIC = "filter_loan_citic";
        // 红包开通引导
        String RED_PACKAGE_URL_DICT = "red_package__url";
        // 红包跳转add card
        String MORE_CARD_SWITCH = "more_card_switch";
        // 红包跳转open account
        String OPEN_ACCOUNT_SWITCH = "open_account_switch";
        // 无法绑卡
        String ICBC_CANCEL_ADD_CARD = "icbc_cancel_add_card";
        // 权益跳转pension
        String OPEN_PENSIONS = "open_pensions";
        // 权益跳转fund
        String OPEN_FUND = "open_fund";
        // 权益跳转loan
        String OPEN_LOAN = "open_loan";
        // 权益跳转auth
        String OPEN_AUTH_CGB = "open_auth_cgb";
        // 特定银行认证配置
        String OPEN_AUTH_CMBC = "open_auth_cmbc";
    }

    public interface SourceType {
        String HOME_TO_DETAIL = "homeToDetail";
    }

    public interface UpgradeFailType {
        // 充值通道关闭时显示跳转失败
        String UPGRADE_FAIL_ZERO = "0";
        // 升级记录查询无记录时显示三天后失败
        String UPGRADE_FAIL_ONE = "1";
        // 余额不足
        String UPGRADE_FAIL_TWO = "2";
        // 系统繁忙失败
        String UPGRADE_FAIL_THREE = "3";
        // 以卡升级时系统繁忙失败
        String UPGRADE_FAIL_FOUR = "4";
        // 升级过程中遇到转板的情况
        String UPGRADE_FAIL_FIVE = "5";
    }

    public interface ResultSourceType {
        // 业务类型来自红包转入
        String RED_PACKAGE_TO_RESULT = "red_package_to_result";
    }

    public interface DepositSettlementRule {
        String SETTLEMENT_RULE_ONE = "1";
        String SETTLEMENT_RULE_TWO = "2";
    }

    public interface LoanSignStatus {
        /**
         * 愿意开通
         */
        String LOAN_SIGN_ZERO = "0";
        /**
         * 可借
         */
        String LOAN_SIGN_ONE = "1";
        /**
         * 签约审批中
         */
        String LOAN_SIGN_TWO = "2";
        /**
         * 签约未审批通过
         */
        String LOAN_SIGN_THREE = "3";
        /**
         * 待还款
         */
        String LOAN_SIGN_FOUR = "4";
        /**
         * 逾期
         */
        String LOAN_SIGN_FIVE = "5";
    }

    /**
     * Versions are plain strings such as "2.0"; compare them with equals, since nothing here
     * orders them numerically.
     */
    public interface InterfaceVersion {
        String VERSION_1_0 = "1.0";
        String VERSION_2_0 = "2.0";
        String VERSION_3_0 = "3.0";
        String VERSION_4_0 = "4.0";
        String VERSION_5_0 = "5.0";
        String VERSION_6_0 = "6.0";
    }

    public interface RedSourceType {
        int RED_SOURCE_ONE = 1;
        int RED_SOURCE_TWO = 2;
    }

    /**
     * Status values mix digit strings ("0", "1") with upper-case words ("ACTIVE", "LOCKED",
     * "CANCELED"); matching is case-sensitive, so "active" fits none of them.
     */
    public interface CardliteAccount {
        /**
         * 未激活
         */
        String LITE_STATUS_ZERO = "0";
        /**
         * 用户选择开通
         */
        String LITE_STATUS_ONE = "1";
        /**
         * 开卡成功
         */
        String LITE_STATUS_ACTIVE = "ACTIVE";
        /**
         * 冻结
         */
        String LITE_STATUS_LOCKED = "LOCKED";
        /**
         * 注销
         */
        String LITE_STATUS_CANCELED = "CANCELED";
    }

    public interface OpenCardSourceType {
        // 启动的类型
        String PAYCHANGE_PAYCODE_SOURCE = "paychange_paycode";
        String PAYCHANGE_BANKLIST_SOURCE = "paychange_banklist";
    }

    /**
     * Channel identifiers are strings while CHANNEL_CODE_1002, CHANNEL_CODE_1003 and
     * CHANNEL_CODE_ZERO are ints, so the two kinds cannot be compared directly.
     */
    public interface SwitchChannel {
        /**
         * 切换前使用的通道号
         */
        String CHANNEL_TYPE_ONE = "1";
        String CHANNEL_TYPE_THREE = "3";
        /**
         * 需要切换的通道号
         */
        String CHANNEL_1015280 = "1015280";
        String CHANNEL_1015279 = "1015279";
        String CHANNEL_1021891 = "1021891";
        String CHANNEL_1021892 = "1021892";
        int CHANNEL_CODE_1002 = 1002;
        int CHANNEL_CODE_1003 = 1003;
        int CHANNEL_CODE_ZERO = 0;
    }

    public interface SignBindCard {
        // 签约卡的类型
        String SIGN_TYPE_ONE = "1";
        String CARD_NO = "cardNo";
    }

    public interface EidImageParam {
        String FACE_IMAGE_TYPE_KEY = "faceImageType";
        String BACK_IMAGE_TYPE_KEY = "backImageType";
        String FACE_IMAGE_CONTENT_KEY = "faceImageContent";
        String BACK_IMAGE_CONTENT_KEY = "backImageContent";
        String NAME_KEY = "name";
    }

    public interface FinanceRisk {
        /**
         * 没有进入到理财签约流程
         */
        String RISK_LEVEL_ZERO = "0";
        /**
         * 稳健型
         */
        String RISK_LEVEL_ONE = "1";
        /**
         * 保守型
         */
        String RISK_LEVEL_TWO = "2";
        /**
         * 进取型
         */
        String RISK_LEVEL_THREE = "3";
        /**
         * 激进型
         */
        String RISK_LEVEL_FOUR = "4";
        /**
         * 冒险型
         */
        String RISK_LEVEL_FIVE = "5";
    }

    /**
     * Unlike the interface groups, this is a final class of public static final fields;
     * SCENE_ONE_ALT and SCENE_TWO_ALT repeat the values of SCENE_ONE and SCENE_TWO.
     */
    public static final class EidOcrScenes {
        public static final String SCENE_ZERO = "0";
        public static final String SCENE_ONE = "1";
        public static final String SCENE_TWO = "2";
        // 零购业务
        public static final String SCENE_1001 = "1001";
        // 存款签约
        public static final String SCENE_1002 = "1002";
        // 贷款签约
        public static final String SCENE_1003 = "1003";
        // 自动转入零购
        public static final String SCENE_2001 = "2001";
        // 存款转出
        public static final String SCENE_2002 = "2002";
        // 贷款还款
        public static final String SCENE_2003 = "2003";
        // 贷款被动还款
        public static final String SCENE_2004 = "2004";
        public static final String SCENE_ONE_ALT = "1";
        public static final String SCENE_TWO_ALT = "2";
    }

    /**
     * Key names are case-sensitive: most start with an upper-case letter, while CODE_IDENTITY and
     * CERTIFICATE_IDENTITY start lower-case.
     */
    public static final class PassKeys {
        public static final String TRANSACTION_IDENTITY = "TransactionIdentity";
        public static final String MOBILE_NUMBER = "MobileNumber";
        public static final String BANK_IDENTITY = "BankIdentity";
        public static final String ISSUER_ID = "IssuerID";
        public static final String CARD_NUMBER = "CardNumber";
        public static final String CASH_AMOUNT = "CashAmount";
        public static final String FULL_NAME = "FullName";
        public static final String ONE_TIME_PASSWORD_TYPE = "OneTimePasswordType";
        public static final String CODE_IDENTITY = "codeIdentity";
        public static final String CERTIFICATE_IDENTITY = "certificateIdentity";
    }
}
