/*
 * View callbacks for the unfreeze bind-card screen: hide loading, or show an error code and
 * message.
 */
package com.huawei.petalpay.userapp.function.unfreeze.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IUnfreezeBindCardView extends IBaseView {
    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示错误提示
     */
    void showError(String errorCode, String errMsg);
}
