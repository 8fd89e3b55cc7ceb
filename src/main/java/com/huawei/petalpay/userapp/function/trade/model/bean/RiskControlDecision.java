/*
 * Holds a risk-control decision as a decision string plus a list of verification item strings,
 * each with a plain getter and setter. The nested VerificationType and DecisionCode interfaces
 * declare no members.
 */
package com.huawei.petalpay.userapp.function.trade.model.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 风控校验决策信息
 *
 */
@KeepNotProguard
public class RiskControlDecision {
    /**
     * 校验类型
     */
    public interface VerificationType{
    }
    /**
     * 决策码
     */
    public interface DecisionCode{
    }

    private String decision;

    private List<String> verificationItem;

    public String getDecision() {
        return decision;
    }

    public List<String> getVerificationItem() {
        return verificationItem;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show here.
     */
    public void setVerificationItem(List<String> verificationItem) {
        this.verificationItem = verificationItem;
    }
}
