/*
 * Reply to the H5 page that says whether the repay page is being visited for the first time; the
 * flag is sent under the generic key primitiveDataValue.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcQuerySpIsFirstVisitRepayPageRes extends HcardJsResponse {
    /**
     * Reads false until setFirstVisitRepayPage is called, because it is a primitive boolean.
     */
    @SerializedName("primitiveDataValue")
    private boolean isFirstVisitRepayPage;

    public HcQuerySpIsFirstVisitRepayPageRes(String transactionId) {
        super(transactionId);
    }

    public boolean isFirstVisitRepayPage() {
        return isFirstVisitRepayPage;
    }

    public void setFirstVisitRepayPage(boolean firstVisitRepayPage) {
        isFirstVisitRepayPage = firstVisitRepayPage;
    }
}
