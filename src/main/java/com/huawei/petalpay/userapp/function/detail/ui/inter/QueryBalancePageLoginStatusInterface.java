package com.huawei.petalpay.userapp.function.detail.ui.inter;

/**
 * 判断当前智能账户余额页面登录状态接口
 *
 */

public interface QueryBalancePageLoginStatusInterface {
    /**
     * 检查是否登录态
     */
    void checkLoginStatus();
}
