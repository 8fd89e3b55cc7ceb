/*
 * Callback for agreement query and sign outcomes where only normalNext must be implemented; by
 * default the grow-up prompt falls through to normalNext, the update prompt falls through to
 * showLicense, and the remaining prompts do nothing.
 */
package com.huawei.petalpay.usercommon.base.agreement;

import java.util.List;

/**
 * AgreementCallback
 */
public interface AgreementCallback {
    /**
     * 慢充协议弹窗回调
     */
    default void showGrowLicense() {
        normalNext();
    }

    /**
     * 协议弹窗回调
     */
    default void showLicense() {
    }

    /**
     * 协议更新弹窗回调
     *
     * @param agreementTypeList agreementTypeList
     * @param latestVersion latestVersion
     */
    default void showUpdateLicense(List<Integer> agreementTypeList, long latestVersion) {
        showLicense();
    }

    /**
     * 错误弹窗回调
     */
    default void showErrorDialog() {
    }

    /**
     * 不需要弹窗回调.下一步进入服务的代码
     */
    void normalNext();
}
