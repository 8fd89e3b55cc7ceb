/*
 * View contract for a screen that sets a supplementary card's limit. It receives either the error
 * text of a failed limit query or the whole query response to display.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.view;

import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface SubCardCreditLimitSet extends IBaseView {
    /**
     * 查询附属卡限额失败
     *
     * @param errorMessage 错误信息
     */
    void showCreditLimitFailed(String errorMessage);

    /**
     * 显示附属卡限额信息
     *
     * @param addCardOperationsResult
     */
    void showCreditLimitResult(HcardSupplementCreditlimitQueryResponse addCardOperationsResult);
}
