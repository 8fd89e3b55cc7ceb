package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 服务
 *
 */
public interface HuaweiCardSwitch extends IBaseView {
    /**
     * 服务
     *
     * @param textresult textresult
     */
    void onSwitchResult(String textresult);
}
