package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view;

import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * H卡实体卡申请View
 */
public interface HCardEntityApplyView extends IBaseView {
    /**
     * 申请成功
     *
     * @param response  接口返回数据
     */
    void onApplySuccess(HCardEntityApplyResponse response);

    /**
     * 申请失败
     *
     * @param response  接口返回数据
     */
    void onApplyFailed(HCardEntityApplyResponse response);
}
