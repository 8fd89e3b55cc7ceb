/*
 * Pairs a FinancialDetail with a show flag that callers toggle through setShow. The flag starts
 * false and the detail starts null.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 银行卡金融历史打款详情
 */
@KeepNotProguard
public class FinancialHistoryDetailItemData {

    private FinancialDetail financialDetail;

    private boolean isShow;

    public FinancialDetail getFinancialDetail() {
        return financialDetail;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setFinancialDetail(FinancialDetail financialDetail) {
        this.financialDetail = financialDetail;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

}
