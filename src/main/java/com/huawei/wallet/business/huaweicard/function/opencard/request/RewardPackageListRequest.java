/*
 * Holds the filters for listing the reward packages a user can claim: card type, channel, query
 * type, a reward package value and a sub-terminal. The constructors forward to the base request,
 * and each setter stores its value without checks.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询用户可领权益
 *
 */
@KeepNotProguard
public class RewardPackageListRequest extends HuaweiCardBaseRequest {
    /**
     * Predefined value for queryType. The field does not start from it, so queryType stays null
     * until setQueryType is called, for example with QUERY_TYPE.
     */
    public static final String QUERY_TYPE = "1";
    private String cardType;
    /**
     * Unlike the String channel in HCardUserQueryRequest, this channel is an int, so an unset
     * channel reads as 0 rather than null.
     */
    private int channel;
    private String queryType;
    private String rewardPackageValue;
    private String subTerminal;

    public RewardPackageListRequest(String bankId) {
        super(bankId);
    }

    public RewardPackageListRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public RewardPackageListRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public String getRewardPackageValue() {
        return this.rewardPackageValue;
    }

    public String getSubTerminal() {
        return this.subTerminal;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setRewardPackageValue(String rewardPackageValue) {
        this.rewardPackageValue = rewardPackageValue;
    }

    public void setSubTerminal(String subTerminal) {
        this.subTerminal = subTerminal;
    }
}
