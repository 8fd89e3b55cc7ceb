package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialDetail;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardFinancialRepayDetailResponse extends HuaweiCardBaseResponse {
    private List<FinancialDetail> financialDetails;

    public List<FinancialDetail> getFinancialDetails() {
        return financialDetails;
    }

    public void setFinancialDetails(List<FinancialDetail> financialDetails) {
        this.financialDetails = financialDetails;
    }
}
