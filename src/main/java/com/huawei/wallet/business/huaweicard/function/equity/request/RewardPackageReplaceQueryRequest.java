/*
 * Request body for querying reward package replacement. It adds a subTerminal string to the card
 * fields that its three forwarding constructors hand to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardPackageReplaceQueryRequest extends HuaweiCardBaseRequest {

    /**
     * This is not a constructor argument; it stays null until setSubTerminal stores the caller's
     * value unchanged.
     */
    private String subTerminal;

    public RewardPackageReplaceQueryRequest(String bankId) {
        super(bankId);
    }

    public RewardPackageReplaceQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public RewardPackageReplaceQueryRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public String getSubTerminal() {
        return subTerminal;
    }

    public void setSubTerminal(String subTerminal) {
        this.subTerminal = subTerminal;
    }
}
