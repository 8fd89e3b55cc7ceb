/*
 * Unlike the other loan requests here, it extends CommonBaseRequest from the transfer package, not
 * CoinCommonRequest. It carries a loan number and a list of ImageContent.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.function.loan.model.ImageContent;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinLoanUsageUploadRequest extends CommonBaseRequest {
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through the getter.
     */
    private List<ImageContent> imageContents;
    private String loanNo;

    public List<ImageContent> getImageContents() {
        return this.imageContents;
    }

    public void setImageContents(List<ImageContent> imageContents) {
        this.imageContents = imageContents;
    }

    public String getLoanNo() {
        return this.loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }
}
