/*
 * Callbacks a payment home screen implements to receive banner and grid cards, its section rows, a
 * bind URL, and notice that a group was deleted.
 */
package com.huawei.wallet.pass.livingpayment.ui;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.livingpayment.bean.MinePaymentItemBean;

import java.util.List;

public interface IPaymentHomeView {

    void setBannerData(List<BaseServiceCardBean> bean);
    void setGridData(List<BaseServiceCardBean> bean);
    void setMinePaymentData(List<MinePaymentItemBean> bean);
    void setBindUrl(String url);
    void deleteGroupSuccess();
}
