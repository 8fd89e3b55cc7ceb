/*
 * Named constants shared by the account code: result, status and error codes, client and login
 * types, app IDs, OAuth keys, flags and a gateway path. Several names simply repeat their value,
 * so the constant name shows the number but not its meaning.
 */
package com.huawei.wallet.logic.account;

/**
 * account const
 */
public class AccountConst {

    public static final int CODE_1107 = 1107;

    /**
     * 解绑账号返状态码
     */
    public static final int RESULT_CODE_100 = 100;

    /**
     * Has the same value as ERROR_CODE_102, so a compared int cannot tell which of the two was
     * meant.
     */
    public static final int RESULT_CODE_102 = 102;

    // 登录类型 6 扫码登录
    public final static String CLIENT_TYPE_6 = "6";

    /**
     * Held as a String, like CLIENT_TYPE_6, so it has to be compared with equals against string
     * client types, not against the int codes that share the number 102.
     */
    public static final String CLIENT_TYPE_102 = "102";

    // 穿戴appId
    public static final String WEAR_APP_ID = "<wear_app_id>";

    // 智能卡片appId
    public static final String SMART_CARD_APP_ID = "<smart_card_app_id>";

    // 智能卡片appId正式环境
    public static final String SMART_CARD_RELEASE_APP_ID = "<smart_card_release_app_id>";

    // 用于判断指纹失败现在使用用户解绑账户时指纹获取accessToken过期的错误码
    public static final int ERROR_CODE_111111 = 111111;

    // 用于判断指纹失败使用密码验证的对应的错误说明
    public static final String INVALID_SESSION_KEY = "invalid_session";

    // 获取IDToken失败错误码
    public static final int ERROR_CODE_102 = 102;

    // 普通成功回调的错误码
    public static final int ERROR_CODE_1202 = 1202;

    // 获取快登portalUrl成功的码值
    public static final int ERROR_CODE_1000 = 1000;

    // 获取快登idt成功的码值
    public static final int STATUS_CODE_100 = 100;

    // 复用穿戴用户绑定方式 ，用户输入验证码返回的错误码
    public static final int ERROR_CODE_2012 = 2012;

    // 复用穿戴用户绑定方式 ，用户输入验证码返回的错误码
    public static final int ERROR_CODE_2002 = 2002;

    // 穿戴portUrl/app/gateway
    public static final String GATEWAY_PATH = "/app/gateway";

    /**
     * 输入密码验证账号的oauthType
     */
    public static final String OAUTH_TYPE_KEY = "oauth_type";

    public static final int LOGIN_TYPE_0 = 0;

    public static final int LOGIN_TYPE_1 = 1;

    // 静默场景,专为各业务使用
    public static final int LOGIN_TYPE_2 = 2;

    //静默场景,走duSDK的协议更新流程
    public static final int LOGIN_TYPE_3 = 3;

    // 用户需要进行同意协议的操作
    public static final int ERROR_CODE_31 = 31;

    /**
     * 用户接受帐号服务协议错误码
     */
    public static final int ERROR_CODE_20000003 = 20000003;

    /**
     * 匿名化账户场景，选择假名处理的错误码 20000006
     */
    public static final int ERROR_CODE_20000006 = 20000006;

    // 用户取消登录或授权
    public static final int ERROR_CODE_20 = 20;

    public static final String SERVICE_ID_1001 = "1001";

    //标记位
    public static final String FLAG_ONE = "1";

    /**
     * Has the same string "1" as FLAG_ONE; the two differ only by name.
     */
    public static final String CHANNEL_ONE = "1";

    // 当有独立密码或独立Pin码时，可走OOB
    public static final String OAUTH_OOB_MODE = "oob";

    public static final int STATUS_CODE_2 = 2;
}
