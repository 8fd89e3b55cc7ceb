package com.huawei.petalpay.usercommon.ui.passwords.service;

/**
 * 支付密码的命令常量
 */
public class PwdCmdConstant {
    /**
     * 设置支付密码
     */
    public static final String SET_PAY_PASSWORD = "/cust/api/cust/v1/payment/pwd/init";

    /**
     * 设置支付密码-二期
     */
    public static final String SET_PAY_PASSWORD_TWO = "/cust/api/cust/v2/payment/pwd/init";


    /**
     * 修改支付序列
     */
    public static final String MODIFY_PAYMENT_SEQUENCE = "/cust/api/cust/v1/payment/pay-seq/modify";

    /**
     * 检验支付密码
     */
    public static final String VERIFY_PAY_PASSWORD = "/cust/api/cust/v1/payment/pwd/verify";


    /**
     * 查询是否存在支付密码
     */
    public static final String QUERY_PAY_PASSWORD_EXISTENCE = "/cust/api/cust/v1/payment/pwd/status";


    /**
     * 预重置支付密码
     */
    public static final String VERIFY_PRE_RESET = "/cust/api/cust/v1/payment/pwd/pre-reset";


    /**
     * 查询风控方向
     */
    public static final String VERIFY_MORE_PAYMENT_RISK_CONTROL = "/cust/api/cust/v1/payment/pwd/risk-control-strategy";


    /**
     * 重置支付密码
     */
    public static final String RESET_PAY_PASSWORD = "/cust/api/cust/v1/payment/pwd/reset";

    /**
     * 修改支付密码
     */
    public static final String MODIFY_PAY_PASSWORD = "/cust/api/cust/v1/payment/pwd/modify";

    /**
     * 注册后查询密码失败次数
     */
    public static final String REGISTER_PWD_FAIL_COUNT_QUERY = "/register/api/v1/payment/pwd/fail-count/query";

    /**
     * 密码校验失败次数查询
     */
    public static final String PWD_FAIL_COUNT_QUERY = "/cust/api/cust/v1/payment/pwd/fail-count/query";

    /**
     * 校验短信验证码
     */
    public static final String VERIFY_SMS_CODE_CHECK = "/cust/api/cust/v1/payment/pwd/sms-code/check";

    /**
     * 获取公钥
     */
    public static final String GEN_TRANSKEY_CLIENT_REQ = "/client-config/api/user/v2/paras/public-key";


    /**
     * 用户挂失重置支付密码
     */
    public static final String APP_STOLEN_RESET_PAY_PASSWORD = "/cust/api/cust/v1/customer/stolen-unfreeze";

    /**
     * 支付密码安全性校验
     */
    public static final String PWD_CHECK_RULE = "/cust/api/user/v1/payment/pwd/ruleCheck";
}
