package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.RewardAnnualFeeDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 权益年费回调接口类
 *
 */
public interface RewardAnnualFeeDetailView extends IBaseView {
    /**
     * 请求年费成功回调方法
     *
     * @param rewardAnnualFeeDetailResponse 年费的实例
     */
    void onAnnualFeeDetailLoaded(RewardAnnualFeeDetailResponse rewardAnnualFeeDetailResponse);

    /**
     * 请求年费失败回调方法
     *
     * @param errorCode 错误码
     * @param eventInfo 错误信息
     */
    void onAnnualFeeDetailFailed(String errorCode, String eventInfo);
}
