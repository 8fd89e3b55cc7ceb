package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 申请小额卡额度界面
 *
 */
public interface HcardLiteAccountApplyView extends IBaseView {
    /**
     * 显示小额卡申请详情
     *
     * @param response 小额卡申请详情
     */
    void showApplyDetail(HcardLiteAccountApplyResponse response);

    /**
     * 显示小额卡申请结果
     *
     * @param response 小额卡申请结果
     */
    void showApplyResult(HcardLiteAccountApplyResponse response);
}
