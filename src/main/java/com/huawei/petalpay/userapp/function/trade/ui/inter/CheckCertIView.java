package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 校验鉴权证书回调
 */
public interface CheckCertIView extends IBaseView {
    /**
     * 校验证书成功
     */
    void showCertCheckResult();
}
