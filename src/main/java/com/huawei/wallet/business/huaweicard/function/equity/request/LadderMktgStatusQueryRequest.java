/*
 * Request body for querying the ladder marketing status of one reward. Every constructor requires
 * a String reward id and stores it after the base constructor has taken the card fields;
 * setRewardId can replace it later.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LadderMktgStatusQueryRequest extends HuaweiCardBaseRequest {




    public LadderMktgStatusQueryRequest(String bankId, String rewardId){
        super(bankId);
        this.rewardId=rewardId;
    }

    /**
     * This field is declared below the first constructor, yet the order does not matter. Because
     * it has no initializer, nothing resets it after a constructor assigns it.
     */
    private String rewardId;



    public LadderMktgStatusQueryRequest(String bankId, String cardFlag,String rewardId) {
        super(bankId, cardFlag);
        this.rewardId=rewardId;
    }

    public LadderMktgStatusQueryRequest(String bankId,  int bizCardType, String cardFlag,String bankCardFaceId, String subType,String rewardId) {
        super(bankId,  bizCardType,cardFlag, bankCardFaceId,subType);
        this.rewardId=rewardId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }
}
