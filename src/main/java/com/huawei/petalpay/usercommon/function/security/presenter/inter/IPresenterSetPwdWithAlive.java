package com.huawei.petalpay.usercommon.function.security.presenter.inter;

/**
 * ----------------------------------
 * 风控刷脸链接获取接口
 * ----------------------------------
 */
public interface IPresenterSetPwdWithAlive {

    /**
     * 风控刷脸验证
     */
    void checkRiskControl();
}
