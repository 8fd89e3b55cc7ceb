/*
 * Request body for checking a reward right. Every constructor requires a reward type and a list of
 * ExtInfo query parameters, and stores both after the matching base constructor has taken the card
 * fields. The setters can replace either value later.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.model.ExtInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RewardRightCheckRequest extends HuaweiCardBaseRequest {
    /**
     * The constructor assigns the caller's list object itself, not a copy, so later changes the
     * caller makes to that list show in this request. A null list is stored as null.
     */
    public RewardRightCheckRequest(String bankId, String rewardType, List<ExtInfo> queryParams) {
        super(bankId);
        this.rewardType=rewardType;
        this.queryParams=queryParams;
    }

    public RewardRightCheckRequest(String bankId, String cardFlag, String rewardType, List<ExtInfo> queryParams) {
        super(bankId, cardFlag);
        this.rewardType=rewardType;
        this.queryParams=queryParams;
    }

    public RewardRightCheckRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType, String rewardType, List<ExtInfo> queryParams) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
        this.rewardType=rewardType;
        this.queryParams=queryParams;
    }

    /**
     * These fields are declared after the constructors. Since neither has an initializer, this
     * placement does not undo the constructor assignments.
     */
    private List<ExtInfo> queryParams;

    private  String rewardType;

    public List<ExtInfo> getQueryParams() {
        return queryParams;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setQueryParams(List<ExtInfo> queryParams) {
        this.queryParams = queryParams;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
