package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.entity.HcSecurityConfig;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 安全设置
 *
 */
public interface IHcSecurityConfigQueryView extends IBaseView {
    /**
     * 安全设置
     *
     * @param securityConfig securityConfig
     */
    void onSecurityConfigLoaded(HcSecurityConfig securityConfig);

    /**
     * 安全设置查询异常
     *
     * @param errorcode errorcode
     * @param errorMsg  errorMsg
     */
    void onSecurityConfigError(String errorcode, String errorMsg);
}
