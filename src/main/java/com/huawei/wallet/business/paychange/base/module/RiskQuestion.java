package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * One question of the risk assessment with its answer options.
 */
@KeepNotProguard
public class RiskQuestion {
    private String questionId;

    private String question;

    private List<AnswerInfo> answers;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerInfo> getAnswers() {
        return answers;
    }
}
