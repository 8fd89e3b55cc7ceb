package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * View callbacks for switching small password-free payment on or off. Success and failure both
 * receive the status and action labels.
 */
public interface SmallFreePwdManageView extends IBaseView {

    /**
     * 管理小额免密成功 关闭或者开启
     * @param statusName 开启/关闭
     * @param actionName 开通/关闭
     */
    void onPwdManageSuccess(String statusName, String actionName);

    /**
     * 管理小额免密失败 关闭或者开启
     * @param statusName 开启/关闭
     * @param actionName 开通/关闭
     */
    void onPwdManageFailure(String statusName, String actionName);

}
