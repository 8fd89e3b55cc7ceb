package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * 小额卡账单还款界面 view
 *
 */
public interface HcardLiteInstalmentRepaymentView extends IBaseView {
    /**
     * 显示账单分期列表
     *
     * @param hcardRepayInstalmentQueryResponse 账单查询请求返回
     * @param chargeList                        收费list
     */
    void showRepayInstalmentList(HcardRepayInstalmentQueryResponse hcardRepayInstalmentQueryResponse,
                                 List<RepayInstalmentInfo> chargeList);

    /**
     * showRepayInstalmentInfo 显示小额卡账单分期信息
     *
     * @param hcardRepayInstalmentQueryResponse 小额卡账单分期信息
     * @param currencyType                      currencyType
     * @param sorted                            sorted
     */
    void showRepayInstalmentInfo(HcardRepayInstalmentQueryResponse hcardRepayInstalmentQueryResponse,
                                 String currencyType, String sorted);
}
