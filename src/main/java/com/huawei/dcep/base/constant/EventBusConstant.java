/*
 * Shared constants for event-bus messages, intent extras, request codes, fragment identifiers and
 * broadcast actions used across the wallet screens. A sender and receiver match only when both use
 * the same value, so a value changed here changes every side at once. The wallet-cancel and
 * password-reset phone keys share the value "phoneNum", so either one reads data stored under the
 * other.
 */
package com.huawei.dcep.base.constant;

/**
 * Holds only static final fields; compile-time constants are inlined into the classes that use
 * them, so a changed value takes effect only after those classes are recompiled.
 */
public class EventBusConstant {
    /**
     * 解绑银行卡页面eventbus code 10
     */
    public static final int REMOVE_BANKCARD_SUCCESS = 10;

    /**
     * 修改密码结果EventBus code
     */
    public static final int CHANGE_PWD_RESULT_SUCCESS = 100;
    /**
     * 重置交易密码的成功标识
     */
    public static final int REST_PWD_ACT_FINISH_EVENTBUS_CODE = 300;

    /**
     * 判断当前首页数据是否需要同步
     */
    public static final String CURRENT_MOBILE_NEED_SYNC = "current_need_mobile_sync";
    /**
     * Sdk配置的Id
     */
    public static final String DCEP_AID = "dcep_aid";
    //dcep event client
    public static final String BUSINESS_CODE = "businessCode";

    /**
     * Generic keys for event payloads: an error message, a data object and a page type, whose
     * stored key is "page_type" rather than the field name.
     */
    public static final String ERROR_MESSAGE = "error_message";

    public static final String DATA = "data";

    public static final String TYPE = "page_type";

    //注销钱包专用key
    public static final String CANCEL_WALLET_PHONE_NUM = "phoneNum";

    //重置密码专用key
    public static final String RESET_PWD_PHONE_NUM = "phoneNum";

    /**
     * Password-reset keys for the verification code and for the context numbers of the verify and
     * SMS steps; WalletLevel keeps its capital letters, and key lookup is case sensitive.
     */
    public static final String RESET_PWD_VERIFY_CODE = "verifyCode";

    public static final String RESET_PWD_VERIFY_CONTEXT_NO = "verifyContextNo";

    public static final String RESET_PWD_SMS_CONTEXT_NO = "smsContextNo";

    public static final String RESET_PWD_WALLET_LEVEL = "WalletLevel";

    /*******************************************************交易常量******************************************************/
    /**
     * 密码错误异常标识
     */
    public static final int TRANS_EXCEPTION_RECHARGE_PASSWORD = 9001;

    /**
     * 密码错误异常标识（提现）
     */
    public static final int TRANS_EXCEPTION_WITHDRAW_PASSWORD = 9002;

    /**
     * 密码错误异常标识（借记卡转账）
     */
    public static final int TRANS_EXCEPTION_SOFT_WITHDRAW_PASSWORD = 9003;

    /**
     * 1112:刷新首页Fragment请求码（银行卡列表）
     */
    public static final int INTENT_REQUESTCODE_REFRESH_MAINFRAGMENT_1112 = 1112;

    /**
     * 1114:刷新首页Fragment请求码（交易金额）
     */
    public static final int INTENT_REQUESTCODE_REFRESH_MAINFRAGMENT_AMOUNT_1114 = 1114;

    /**
     * 转账备注传递
     */
    public static final String INTENT_REMARK = "intent_remark";
    /**
     * 支付金额传递
     */
    public static final String INTENT_PAYMENT_AMOUNT = "intent_payment_amount";
    /**
     * 收款金额传递
     */
    public static final String INTENT_COLLECTION_AMOUNT = "intent_collection_amount";
    /**
     * 页面来源标记
     */
    public static final String INTENT_SOURCE = "source";
    /**
     * 充值结果
     */
    public static final String INTENT_RECHARGE_RESULT = "intent_recharge_result";
    /**
     * 银行卡信息
     */
    public static final String INTENT_BINDCARDINFO = "intent_bindcardinfo";
    /** 无钱包，开钱包*/
    public static final  int FRAGMENT_CREATE_WALLET = 1117;
    /** 有钱包界面*/
    public static final int FRAGMENT_MAIN_WALLTE = 1116;
    /** 注销*/
    public static final int FRAGMENT_CANCEL_WALLET = 1115;
    /** 开钱包，输入手机号*/
    public static final int FRAGMENT_CREATE_WALLET_INPUT_PHONE = 1118;

    /**
     * 登录成功，网络变化，等广播Action
     */
    public static final String DCEP_LOGIN_SUCCESS = "com.huawei.dcep.login.success";

    /**
     * 网络变化广播
     */
    public static final String DCEP_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
}
