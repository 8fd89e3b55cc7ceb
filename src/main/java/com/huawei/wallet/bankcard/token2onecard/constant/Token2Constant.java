/*
 * Collects the fixed values of the token2.0 bind-card flow: the wallet deep link parts and the
 * FULL_URI built from them, two-digit result codes, request codes, storage and intent keys, BI
 * event names and the log prefix. The two redirect URIs are built once at class load. A JSON with
 * respCode "00" or "99" (the same text as CODE_SUCCESS and CODE_FAILURE) is UTF-8 encoded,
 * Base64-encoded and appended to FULL_URI after the same text as BYPASS_PIN_PREFIX. Base64.DEFAULT
 * wraps long output and ends it with a newline, so replaceAll strips every "\n" to keep the query
 * value on one line. The prefix is repeated as a literal rather than referenced, so changing
 * BYPASS_PIN_PREFIX alone leaves the redirect URIs unchanged.
 */
package com.huawei.wallet.bankcard.token2onecard.constant;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * token2.0 相关常量类
 */
public final class Token2Constant {
    /**
     * 钱包唤起参数协议
     */
    public static final String WALLET_SCHEME = "wallet";

    /**
     * 钱包包名
     */
    public static final String HOST_PACKAGE = "com.huawei.wallet";

    /**
     * 钱包唤起路径
     */
    public static final String PATH = "/financeclient/token2";

    /**
     * 完整唤起字符串
     */
    public static final String FULL_URI = WALLET_SCHEME + "://" + HOST_PACKAGE + PATH;

    /**
     * 返回码 - 成功
     */
    public static final String CODE_SUCCESS = "00";

    /**
     * 返回码 - 失败
     */
    public static final String CODE_FAILURE = "99";

    /**
     * The value is a plain name, not a pattern; compiled as a regex it would match only that
     * literal text. The expected code length is OTP_LENGTH, 6.
     */
    public static final String OTP_CODE_REGEX = "OtpCodeRegex";

    /**
     * 短信验证码长度
     */
    public static final int OTP_LENGTH = 6;

    /**
     * ErrorInfo错误码 - token2绑卡错误码
     */
    public static final int ERROR_CODE_10001 = 10001;


    /**
     * 协议版本号
     */
    public static final int PROTOCOL_VERSION = 2;

    /**
     * 绑卡请求码
     */
    public static final int REQUEST_CODE_BIND = 1010;

    /**
     * 取消绑卡请求码
     */
    public static final int REQUEST_CODE_CANCEL = 1011;

    /**
     * 支持卡列表key
     */
    public static final String BANKS_INFO_KEY = "all_token2_banks_info";

    /**
     * 快捷绑卡信息key
     */
    public static final String ISSUER_INFO_KEY = "quickBindIssuerInfo";

    /**
     * 业务异地唤起保活数据存储key值
     */
    public static final String ALIVE_DATA_KEY = "aliveData";

    /**
     * Holds the same upper-case text as TRUE_VALUE, so a case-sensitive equals against either
     * accepts only "TRUE", not "true".
     */
    public static final String TRUE_FLAG = "TRUE";

    /**
     * 绑卡类型：token2.0
     */
    public static final String BIND_TYPE_2 = "2";

    /**
     * 绑卡类型: token1.0
     */
    public static final String BIND_TYPE_1 = "1";

    /**
     * 绑卡成功值：TRUE
     */
    public static final String TRUE_VALUE = "TRUE";

    /**
     * 绑卡失败值：FALSE
     */
    public static final String FALSE_VALUE = "FALSE";

    /**
     * 常量：01
     */
    public static final String TYPE_CODE_01 = "01";

    /**
     * token2.0绑卡场景BI事件名
     */
    public static final String BIND_CARD_EVENT = "token2_bindcard";

    /**
     * token2.0绑卡取消场景BI事件名
     */
    public static final String BIND_CARD_CANCEL_EVENT = "token2_bindcard_cancel";

    /**
     * 钱包唤起：调用方传递的标识
     */
    public static final String SOURCE_KEY = "source";

    /**
     * 日志自定义前缀
     */
    public static final String PROCESS_LOG_PREFIX = "WalletProcess|Token2.0|BindCard|";

    /**
     * 绑卡类型key
     */
    public static final String BIND_TYPE_KEY = "bindType";

    /**
     * 是否需要动画的key
     */
    public static final String NEED_ANIMATION_KEY = "isNeedAnimation";

    /**
     * 是否已展示协议的key
     */
    public static final String SHOW_AGREEMENT_KEY = "hasShowAgreement";

    /**
     * 快捷绑卡信息存储key值
     */
    public static final String QUICK_BIND_INFO_KEY = "QuickBindBusinessInfo";

    /**
     * 0 step
     */
    public static final int STEP_0 = 0;

    /**
     * 1 step
     */
    public static final int STEP_1 = 1;

    /**
     * 2 step
     */
    public static final int STEP_2 = 2;

    /**
     * 3 step
     */
    public static final int STEP_3 = 3;

    /**
     * eSE支持token2.0发卡
     */
    public static final String SUPPORT_CODE_01 = "01";

    /**
     * bypass请求参数前缀
     */
    public static final String BYPASS_PIN_PREFIX = "bypassPinMsgRequest=";

    /**
     * 钱包应用名称
     */
    public static final String APP_NAME = "示例-钱包";

    /**
     * 卡服务成功跳转uri
     */
    public static final String SUCCESS_REDIRECT_URI = FULL_URI + "?bypassPinMsgRequest="
            + Base64.encodeToString("{\"respCode\":\"00\"}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replaceAll("\n", "");

    /**
     * 卡服务失败跳转uri
     */
    public static final String FAILURE_REDIRECT_URI = FULL_URI + "?bypassPinMsgRequest="
            + Base64.encodeToString("{\"respCode\":\"99\"}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replaceAll("\n", "");
}
