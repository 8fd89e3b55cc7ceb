package com.huawei.wallet.business.huaweicard.function.equity.view;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 华为卡权益更换状态视图接口。
 */
public interface HCardRewardReplaceStatusView extends IBaseView {
    /** 更换状态查询完成 */
    void onReplaceStatusQueried(@NonNull RewardPackageReplaceQueryResponse response);

    /** 更换状态发生变化 */
    void onReplaceStatusChanged(@NonNull RewardPackageReplaceQueryResponse response);
}
