package com.huawei.wallet.business.huaweicard.function.equity.view;

import androidx.annotation.UiThread;

import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;

/**
 * 华为卡权益更换主视图接口。
 */
public interface HCardRewardReplaceView extends HCardRewardReplaceStatusView {
    /** 优先权益升级成功 */
    void onPriorityUpgradeSuccess(PriorityPlatinumUpgradeResponse response);

    /** 权益切换结果查询完成 */
    @UiThread
    void onBenefitChangeResult(ChangeBenefitResultQueryResponse response);
}
