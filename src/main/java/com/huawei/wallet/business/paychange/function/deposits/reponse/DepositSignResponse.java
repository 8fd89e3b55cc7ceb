/*
 * Holds a deposit sign response on top of PayChangeResponse. It carries the balance, the SignInfo
 * record, the total income received, a Promotion taken from the account-creation entities, and the
 * user's promotion prompt info. Values are stored and returned unchanged, with no validation.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.Promotion;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionUserInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositSignResponse extends PayChangeResponse {
    /**
     * 活期账户余额
     */
    private String balance;

    /**
     * 签约信息
     */
    private SignInfo signInfo;

    /**
     * 用户新人优惠拿满，展示该推广
     */
    private Promotion promotion;

    /**
     * 用户参加活动提示语
     */
    private DepositPromotionUserInfo depositPromotionUserInfo;

    /**
     * 已领取收益总和
     */
    private String totalIncome;

    /**
     * balance
     */
    public String getBalance() {
        return this.balance;
    }

    public DepositPromotionUserInfo getDepositPromotionUserInfo() {
        return this.depositPromotionUserInfo;
    }

    /**
     * Returns the promotion exactly as set. The field note says it is shown once the user has used
     * up the new-user offer; it is null if never set.
     */
    public Promotion getPromotion() {
        return this.promotion;
    }

    public SignInfo getSignInfo() {
        return this.signInfo;
    }

    /**
     * Same meaning as the total income field in the account query response, but no code links the
     * two objects.
     */
    public String getTotalIncome() {
        return this.totalIncome;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDepositPromotionUserInfo(DepositPromotionUserInfo depositPromotionUserInfo) {
        this.depositPromotionUserInfo = depositPromotionUserInfo;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }
}
