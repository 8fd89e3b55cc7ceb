/*
 * Holds the state of a pay password: wrong-attempt and maximum counters, lock and current times,
 * an optional quiz list, and token, warrant, forgot-pass and pay-pass strings. It is filled either
 * by its own fromJson or by SecurityObj.fromJson, which reads another set of keys including
 * lockDuration and quizs. The lock-remaining helpers pass stored time strings to TimeUtil:
 * getLockRemaining uses this object's times, and getQuizLockRemaining uses the first quiz's times.
 */
package com.huawei.pay.server.payapi.model;

import android.text.TextUtils;

import com.huawei.wallet.customview.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class PayPassObj implements Serializable {
    private static final long serialVersionUID = 8239499817087794218L;
    public String currTime;
    public int lockDuration;
    public String lockTime;
    public int maxTimes;
    public String passId;
    public String passType;
    public ArrayList<QuizObj> quizs;
    /**
     * state starts as "0", and neither fromJson sets it; only setState changes it.
     */
    public String state = "0";
    public int wrongTimes;
    public String payToken;

    /**
     * Returns null for a null json. Only wrongTimes, maxTimes, lockTime, currTime and payToken are read;
     * missing keys give 0 or "". passId, passType, lockDuration and quizs stay unset.
     */
    public static PayPassObj fromJson(JSONObject json) {
        PayPassObj pass = null;
        if (json != null) {
            pass = new PayPassObj();
            pass.wrongTimes = json.optInt("wrongTimes");
            pass.maxTimes = json.optInt("maxTimes");
            pass.lockTime = json.optString("lockTime");
            pass.currTime = json.optString("currTime");
            pass.payToken = json.optString("payToken");
        }
        return pass;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public String getCurrTime() {
        return this.currTime;
    }

    public String getState() {
        return this.state;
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

    public String getPassId() {
        return this.passId;
    }

    /**
     * The password data a verify request sent: VerifyWalletPwdOrQuizResponse keeps the request's
     * quiz answer (the password as the caller handed it to VerifyPwdOrQuizHelper) as the pass id.
     */
    public String getEncryptData() {
        // Returns the same passId field as getPassId, so setPassId controls both.
        return this.passId;
    }

    public long getLockRemaining() {
        // If either time string is null or empty, the result is 0 without calling TimeUtil. A pass
        // with no lock time therefore reads as 0 remaining.
        if (TextUtils.isEmpty(this.currTime) || TextUtils.isEmpty(this.lockTime)) {
            return 0;
        }
        return TimeUtil.getTimeDiffSeconds(this.currTime, this.lockTime);
    }

    public long getQuizLockRemaining() {
        // Only the first quiz is consulted. A missing quiz list or missing quiz times give 0.
        QuizObj quiz = getFirstQuiz();
        if (quiz == null || TextUtils.isEmpty(quiz.getCurrTime()) || TextUtils.isEmpty(quiz.getLockTime())) {
            return 0;
        }
        return TimeUtil.getTimeDiffSeconds(quiz.getCurrTime(), quiz.getLockTime());
    }

    public QuizObj getFirstQuiz() {
        // A null or empty list gives null, so callers of getFirstQuiz must handle null.
        if (this.quizs == null || this.quizs.size() <= 0) {
            return null;
        }
        return this.quizs.get(0);
    }

    public ArrayList<QuizObj> getQuizs() {
        return this.quizs;
    }

    public String getPassType() {
        return this.passType;
    }

    public int getWrongTimes() {
        return this.wrongTimes;
    }

    public void setCurrTime(String currTime2) {
        this.currTime = currTime2;
    }

    public void setState(String state2) {
        this.state = state2;
    }

    public void setLockDuration(int lockDuration) {
        this.lockDuration = lockDuration;
    }

    public void setLockTime(String lockTime2) {
        this.lockTime = lockTime2;
    }

    public void setMaxTimes(int maxTimes2) {
        this.maxTimes = maxTimes2;
    }

    public void setPassId(String passId2) {
        this.passId = passId2;
    }

    public void setQuizs(ArrayList<QuizObj> quizs2) {
        this.quizs = quizs2;
    }

    /**
     * Does the same as setQuizs. SecurityObj.fromJson sets a new list here and then adds quizzes
     * through getQuizs, so the stored list is the passed object itself, not a copy.
     */
    public void setQuizs2(ArrayList<QuizObj> quizs2) {
        this.quizs = quizs2;
    }

    public void setPassType(String passType2) {
        this.passType = passType2;
    }

    public void setWrongTimes(int wrongTimes2) {
        this.wrongTimes = wrongTimes2;
    }

    public String warrant;

    public String getWarrant() {
        return warrant;
    }

    public void setWarrant(String warrant) {
        this.warrant = warrant;
    }

    public String forgotPass;

    public String getForgotPass() {
        return forgotPass;
    }

    public void setForgotPass(String forgotPass) {
        this.forgotPass = forgotPass;
    }

    public String payPass;

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }
}
