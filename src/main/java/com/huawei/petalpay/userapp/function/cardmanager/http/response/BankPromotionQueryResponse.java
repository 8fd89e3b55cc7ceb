/*
 * Wraps a list of BankPromotionResult entries in a BaseResponse, with a plain getter and setter.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankPromotionQueryResponse extends BaseResponse {
    private List<BankPromotionResult> bankPromotionResults;

    /**
     * Returns the stored list itself; no default list is made, so it is null until set.
     */
    public List<BankPromotionResult> getBankPromotionResults() {
        return bankPromotionResults;
    }

    public void setBankPromotionResults(List<BankPromotionResult> bankPromotionResults) {
        this.bankPromotionResults = bankPromotionResults;
    }
}
