package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.base.entity.dictionary.InstalmentPaymentRule;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 权益校验查询的回调接口
 *
 */
public interface RewardRightCheckView extends IBaseView {
    /**
     * 分期付款规则查询成功回调
     *
     * @param response 分期付款规则
     */
    void onInstalmentRuleLoaded(InstalmentPaymentRule response);

    /**
     * 权益校验查询结果回调
     *
     * @param response 实例
     */
    void onRightCheckResult(RewardRightCheckResponse response);

    /**
     * 权益校验查询成功回调
     *
     * @param response 返回的实例
     */
    void onRightCheckSuccess(RewardRightCheckResponse response);
}
