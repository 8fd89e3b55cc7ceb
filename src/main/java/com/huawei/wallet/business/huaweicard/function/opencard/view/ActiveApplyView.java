package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 激活卡申请 view.
 */
public interface ActiveApplyView extends IBaseView {
    /**
     * 激活卡申请成功.
     *
     * @param response 申请结果
     */
    void onActiveApplySuccess(HCardActiveApplyResponse response);

    /**
     * 激活卡申请失败.
     *
     * @param errorcode    错误码
     * @param errorMessage 错误信息
     */
    void onActiveApplyError(String errorcode, String errorMessage);
}
