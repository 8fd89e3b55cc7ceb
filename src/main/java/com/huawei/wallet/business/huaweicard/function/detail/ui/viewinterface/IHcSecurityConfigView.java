package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

/**
 * 安全设置
 *
 */
public interface IHcSecurityConfigView extends IHcSecurityConfigQueryView {
    /**
     * 安全设置
     *
     * @param respCode respCode
     * @param respMsg respMsg
     */
    void onSecurityConfigUpdateResult(String respCode, String respMsg);

    /**
     * 安全设置
     */
    void onSecurityConfigReset();
}
