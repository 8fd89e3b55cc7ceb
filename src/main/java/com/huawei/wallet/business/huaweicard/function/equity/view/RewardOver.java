package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 权益视图
 *
 */
public interface RewardOver extends IBaseView {
    /**
     * 权益概览查询成功的回调方法
     *
     * @param response response
     */
    void onRewardOverviewLoaded(RewardOverviewResponse response);

    /**
     * 权益概览查询失败的回调方法
     *
     * @param response response
     */
    void onRewardOverviewFailed(RewardOverviewResponse response);

    /**
     * 权益包查询成功的回调方法
     *
     * @param response response
     */
    void onRewardPackageLoaded(RewardPackageListResponse response);

    /**
     * 权益包查询失败的回调方法
     *
     * @param response response
     */
    void onRewardPackageFailed(RewardPackageListResponse response);
}
