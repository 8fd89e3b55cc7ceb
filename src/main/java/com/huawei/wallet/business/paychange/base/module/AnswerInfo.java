/*
 * Serializable holder for one answer: its position index, its text and its identifier, each stored
 * and returned unchanged.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * 回答信息
 */
@KeepNotProguard
public class AnswerInfo implements Serializable {
    /**
     * Fixed version id; changing it makes AnswerInfo objects serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2019030611822L;

    /**
     * Defaults to 0 until setIndex is called.
     */
    private int index;
    private String answer;
    private String answerId;

    public String getAnswer() {
        return answer;
    }

    public String getAnswerId() {
        return answerId;
    }

    public int getIndex() {
        return index;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
