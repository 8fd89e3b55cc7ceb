/*
 * Request to open the finance service. It carries a risk assessment flag string and the list of
 * answers given to the risk questions.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class OpenFinanceRequest extends PayChangeRequest {
    /**
     * Values meant for isRiskAssessment, "1" for true and "2" for false; the setter does not
     * enforce them, so any string is accepted.
     */
    public static final String OPEN_FINANCE_RISK_FALSE = "2";

    public static final String OPEN_FINANCE_RISK_TRUE = "1";

    /**
     * The setter stores the caller's list as is, with no copy, so later changes to that list show
     * in the request.
     */
    private List<String> answers;

    private String isRiskAssessment;

    public List<String> getAnswers() {
        return this.answers;
    }

    public String getIsRiskAssessment() {
        return this.isRiskAssessment;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setIsRiskAssessment(String isRiskAssessment) {
        this.isRiskAssessment = isRiskAssessment;
    }
}
