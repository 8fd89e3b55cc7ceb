/*
 * Action codes an environment check is run for: login, register or HWID login.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface EnvCheckMission {
    /**
     * 账户登录动作
     */
    String LOGIN = "login";

    /**
     * 账户注册动作
     */
    String REGISTER = "register";

    /**
     * 使用华为账号登录
     */
    String HWID_LOGIN = "hwidLogin";
}
