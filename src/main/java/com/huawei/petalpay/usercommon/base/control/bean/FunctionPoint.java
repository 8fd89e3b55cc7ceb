package com.huawei.petalpay.usercommon.base.control.bean;

/**
 * 控制类参数常量
 *
 */

public interface FunctionPoint {
    /**
     * 账户
     */
    String FUNCTION_ACCOUNT = "ACCOUNT";

    /**
     * 登录
     */
    String FUNCTION_LOGIN = "LOGIN";

    /**
     * 注册
     */
    String FUNCTION_REGISTER = "REGISTER";

    /**
     * 初始化密码
     */
    String FUNCTION_INIT_PWD = "INIT_PWD";

    /**
     * 账单
     */
    String FUNCTION_BILL = "BILL";

    /**
     * 修改密码
     */
    String FUNCTION_MODIFY_PWD = "MODIFY_PWD";

    /**
     * 充值
     */
    String FUNCTION_RECHARGE = "RECHARGE";

    /**
     * 提现
     */
    String FUNCTION_WITHDRAW = "WITHDRAW";

    /**
     * 重置密码
     */
    String FUNCTION_RESET_PWD = "RESET_PWD";

    /**
     * 姓名&证件号
     */
    String FUNCTION_IDCARD = "IDCARD";

    /**
     * 客户信息
     */
    String FUNCTION_CUST_INFO = "CUST_INFO";

    /**
     * 绑定卡
     */
    String FUNCTION_BIND_CARD = "BIND_CARD";

    /**
     * 解绑卡
     */
    String FUNCTION_UNBIND_CARD = "UNBIND_CARD";

    /**
     * 账单下载
     */
    String FUNCTION_BILL_DOWN = "BILL_DOWN";

    /**
     * 华为公众号绑定
     */
    String FUNCTION_HWPUB = "HWPUB";
}
