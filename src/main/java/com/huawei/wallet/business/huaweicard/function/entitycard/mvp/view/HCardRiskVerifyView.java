package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view;

import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * H卡风险评估
 */
public interface HCardRiskVerifyView extends IBaseView {
    /**
     * 风险评估成功
     *
     * @param response 接口返回信息
     */
    void onRiskVerifySuccess(RiskVerifyResponse response);

    /**
     * 风险评估失败
     *
     * @param response 接口返回失败
     */
    void onRiskVerifyFailed(RiskVerifyResponse response);
}
