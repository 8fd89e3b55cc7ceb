package com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * <功能简述> 华为卡外部调取时账单页面
 */
public interface BillMainView extends IBaseView {

    /**
     * 显示基础信息
     *
     * @param hCardBillQueryResponse
     */
    public void showBillInfo(HCardBillQueryResponse hCardBillQueryResponse);

    /**
     * 显示账单
     *
     * @param hCardBillQueryResponse
     */
    public void showBillRecord(HCardBillQueryResponse hCardBillQueryResponse);

    /**
     * 账单加载失败显示错误注意
     */
    public void getBillFail();
    /**
     * 显示错误页面
     */
    public void showErrorPage();

}
