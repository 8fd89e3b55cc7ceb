/*
 * Holds a risk decision code and the list of verification items attached to it. The three
 * constants are the codes named reject, pass and check, and the setter accepts any string.
 */
package com.huawei.petalpay.checkout.request.common;

import java.util.List;

public class RiskControlDecision {

    public static final String RISK_DECISION_REJECTS = "999";

    public static final String RISK_DECISION_PASS = "300";

    public static final String RISK_DECISION_CHECK = "400";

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
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setVerificationItem(List<String> verificationItem) {
        this.verificationItem = verificationItem;
    }
}
