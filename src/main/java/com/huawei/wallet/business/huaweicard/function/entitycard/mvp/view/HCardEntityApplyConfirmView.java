package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view;

import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * H卡实体卡申请确认View
 */
public interface HCardEntityApplyConfirmView extends IBaseView {
    /**
     * 申请确认成功
     *
     * @param response  接口返回数据
     */
    void onApplyConfirmSuccess(HCardEntityApplyConfirmResponse response);

    /**
     * 申请确认失败
     *
     * @param response  接口返回数据
     */
    void onApplyConfirmFailed(HCardEntityApplyConfirmResponse response);
}
