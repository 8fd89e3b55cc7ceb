package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 华为卡铂金权益升级视图接口。
 */
public interface HCardPlatinumUpgradeView extends IBaseView {
    /**
     * 权益列表查询成功。
     *
     * @param response 权益列表响应
     */
    void onRewardListLoaded(RewardListV2Response response);

    /**
     * 升级失败。
     *
     * @param errorInfo 错误信息
     */
    void onUpgradeFailed(ErrorInfo errorInfo);

    /**
     * 展示权益包。
     *
     * @param rewardPackage 权益包
     */
    void showRewardPackage(RewardPackage rewardPackage);

    /**
     * 展示提示信息。
     *
     * @param message 提示/错误信息文本
     */
    void showMessage(String message);
}
