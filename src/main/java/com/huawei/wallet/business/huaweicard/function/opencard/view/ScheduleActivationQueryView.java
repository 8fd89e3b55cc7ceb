package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.ScheduleActivationQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * onScheduleQueryFail carries no detail, so different failure causes cannot be told apart.
 */
public interface ScheduleActivationQueryView extends IBaseView {
    /**
     * on query failed.
     */
    void onScheduleQueryFail();

    /**
     * on query succeed.
     *
     * @param response: response
     */
    void onScheduleQuerySuccess(ScheduleActivationQueryResponse response);
}
