package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Reports only failures of opening; this view declares no success callback.
 */
public interface SmallFreePwdOpenView extends IBaseView {

    /**
     * 开通小额免密出错通知
     * @param code 错误码
     * @param errMsg 错误描述
     */
    void showOpenError(String code, String errMsg);

}
