/*
 * Holds the server's reply to a risk questionnaire query. It gives an assessment URL, a mode type
 * string and the list of questions, and extends PayChangeResponse with plain accessors only.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.module.RiskQuestion;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryRiskQuestionResponse extends PayChangeResponse {
    private String assessmentUrl;

    private String modeType;

    /**
     * Null until set; the setter stores the given list as is, so later changes to that list by its
     * owner show here too.
     */
    private List<RiskQuestion> questions;

    public String getAssessmentUrl() {
        return this.assessmentUrl;
    }

    public String getModeType() {
        return this.modeType;
    }

    public List<RiskQuestion> getQuestions() {
        return this.questions;
    }

    public void setAssessmentUrl(String assessmentUrl) {
        this.assessmentUrl = assessmentUrl;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setQuestions(List<RiskQuestion> questions) {
        this.questions = questions;
    }
}
