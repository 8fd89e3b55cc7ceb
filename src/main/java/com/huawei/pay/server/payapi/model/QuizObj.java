/*
 * Holds one security question with its answer, position number, and wrong-attempt, maximum and
 * lock data. It is built by SecurityObj.fromJson from server JSON and written out by toJson for
 * SetQuizObj. clone gives an independent copy, because every field is an int or a String.
 */
package com.huawei.pay.server.payapi.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizObj implements Serializable, Cloneable {
    private static final long serialVersionUID = 3745365596967866778L;
    public String answer;
    public String currTime;
    public int lockDuration;
    public String lockTime;
    public int maxTimes;
    public int no;
    public String quiz;
    public int wrongTimes;

    public QuizObj() {
    }

    public QuizObj(int no2, String question, String answer2) {
        this.no = no2;
        this.quiz = question;
        this.answer = answer2;
    }

    /**
     * Static helper that returns "" for a null quiz object or a null or empty question, so callers
     * can show the text without null checks.
     */
    public static String getQuizText(QuizObj quiz2) {
        if (quiz2 == null || TextUtils.isEmpty(quiz2.quiz)) {
            return "";
        }
        return quiz2.quiz;
    }

    @Override
    public QuizObj clone() throws CloneNotSupportedException {
        return (QuizObj) super.clone();
    }

    public String getAnswer() {
        return this.answer;
    }

    public String getCurrTime() {
        return this.currTime;
    }

    public int getLockDuration() {
        return this.lockDuration;
    }

    public String getLockTime() {
        return this.lockTime;
    }

    public int getMaxTimes() {
        return this.maxTimes;
    }

    public int getNo() {
        return this.no;
    }

    public String getQuestion() {
        return getQuiz();
    }

    public String getQuiz() {
        return this.quiz;
    }

    /**
     * The "no" key takes the orderNo argument, not this object's no field; SetQuizObj passes the
     * list position. The answer is written under "ans", and a null quiz or answer leaves its key
     * out.
     */
    public JSONObject toJson(int orderNo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("no", orderNo);
        json.put("quiz", this.quiz);
        json.put("ans", this.answer);
        return json;
    }

    public int getWrongTimes() {
        return this.wrongTimes;
    }

    public void setAnswer(String answer2) {
        this.answer = answer2;
    }

    public void setCurrTime(String currTime2) {
        this.currTime = currTime2;
    }

    public void setLockDuration(int lockDuration2) {
        this.lockDuration = lockDuration2;
    }

    public void setLockTime(String lockTime2) {
        this.lockTime = lockTime2;
    }

    public void setMaxTimes(int maxTimes2) {
        this.maxTimes = maxTimes2;
    }

    public void setNo(int no2) {
        this.no = no2;
    }

    public void setQuiz(String quiz2) {
        this.quiz = quiz2;
    }

    public void setWrongTimes(int wrongTimes2) {
        this.wrongTimes = wrongTimes2;
    }
}
