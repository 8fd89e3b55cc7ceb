package com.huawei.petalpay.usercommon.function.idcard.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * PetalPayModifiedIdentifyView
 */
public interface PetalPayModifiedIdentifyView extends IBaseView {
    /**
     * 修改有效期
     *
     * @param frontEndPeriod start_date
     * @param backEndPeriod  expiry_date
     */
    void modifiedPeriodCallback(String frontEndPeriod, String backEndPeriod);
}
