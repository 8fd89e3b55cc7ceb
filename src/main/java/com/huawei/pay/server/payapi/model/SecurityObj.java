/*
 * Holds a user's payment security settings as the server reports them: the password-free and
 * pay-password switches, the password-free limit, the pay-password state with its quizzes, and the
 * fingerprint-pay record. fromJson builds this graph of SecurityObj, PayPassObj, QuizObj and
 * FgerPriObj from one JSON object. It returns null on a null input or on any JSON error. The
 * remaining methods read through payPass or fgerPri, returning null when they are missing.
 * getChangedFpId and getChangedFpIds pick fingerprint ids by comparing with another SecurityObj.
 */
package com.huawei.pay.server.payapi.model;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityObj implements Serializable {
    private static final long serialVersionUID = -3168649279843018437L;

    public static final String TAG = SecurityObj.class.getSimpleName();
    /**
     * These are the "0"/"1" codes stored in ifNoPass and ifPayPass. The enabled checks compare
     * against the literal "1", which equals STATE_ON.
     */
    public static final String STATE_OFF = "0";
    public static final String STATE_ON = "1";
    public String EMPTY_VALUE = "EMPTY";
    public FgerPriObj fgerPri;
    public String ifNoPass;
    public String ifPayPass;
    public String lastFgerPriState;
    public String lastPayPassState;
    public PayPassObj payPass;

    public SetQuizObj setQuiz;

    public long noPassLimitClient;

    public String getPayPassCurrTime() {
        if (this.payPass == null) {
            return null;
        }
        return this.payPass.getCurrTime();
    }

    // Keeps the part after the first ':' of every entry starting with "fp:".
    public final String[] extractFpIds(String[] fpIds) {
        List<String> fpListItemList = new ArrayList<>();
        if (fpIds != null && fpIds.length > 0) {
            for (String item : fpIds) {
                if (item.startsWith("fp:")) {
                    // split(":") cuts at every colon and index 1 is taken, so the result is the
                    // text between the first and second colons: "fp:a:b" gives "a", not "a:b".
                    fpListItemList.add(item.split(":")[1]);
                }
            }
        }
        return fpListItemList.toArray(new String[fpListItemList.size()]);
    }

    public String getFgerPriId() {
        if (this.fgerPri == null) {
            return null;
        }
        return this.fgerPri.getFpId();
    }

    public QuizObj getFirstQuiz() {
        return this.payPass != null ? this.payPass.getFirstQuiz() : null;
    }

    /**
     * Returns this object's fpId unless the other object holds the same id. For example, this "7"
     * against other "7" gives null; against "8", a null sobj or a sobj without fgerPri, it gives
     * "7". It also returns null when this object has no fgerPri or no fpId.
     */
    public String getChangedFpId(SecurityObj sobj) {
        if (this.fgerPri == null) {
            return null;
        }
        String fpId = this.fgerPri.getFpId();
        if (sobj == null) {
            return fpId;
        }
        if (sobj.fgerPri == null) {
            return fpId;
        }
        if (fpId == null || fpId.equals(sobj.fgerPri.getFpId())) {
            return null;
        }
        return fpId;
    }

    /**
     * Ids from this fgerPri's fpList that carry the "fp:" prefix are joined, each followed by a
     * comma. For example, [fp:1, x, fp:2] gives "1,2," with a trailing comma. Returns null when
     * there is no fgerPri.
     */
    public String getChangedFpIds(SecurityObj sobj) {
        StringBuilder sb = new StringBuilder(256);
        if (this.fgerPri == null) {
            LogC.errorWithFlagRaw(TAG, "fgerPriObj is null", false);
            return null;
        }
        for (String id : extractFpIds(this.fgerPri.getFpList())) {
            sb.append(id + ",");
        }
        // Only when no prefixed entry exists does the result fall back to the single-id
        // comparison. sobj therefore affects the result only in that case.
        if (TextUtils.isEmpty(sb.toString())) {
            return getChangedFpId(sobj);
        }
        return sb.toString();
    }

    /**
     * A null sec logs and returns null. Any JSONException, including one from the nested quizzes
     * or fingerprint lists, discards the partly built object and returns null after logging
     * metadata.
     */
    public static SecurityObj fromJson(JSONObject sec, String curState, String lastState) {
        SecurityObj securityInfo = null;
        try {
            if (sec == null) {
                LogC.infoWithFlag(TAG, "setSecurityObj: sec is empty", false);
            } else {
                securityInfo = new SecurityObj();
                securityInfo.ifNoPass = sec.optString("ifNoPass");
                // noPassLimitClient and ifPayPass are read with get, so a missing key throws and
                // the whole result becomes null. ifNoPass is optional and becomes "".
                securityInfo.noPassLimitClient = sec.getLong("noPassLimitClient");
                securityInfo.ifPayPass = sec.getString("ifPayPass");
                JSONObject tmpJpp = sec.optJSONObject("payPass");
                if (tmpJpp != null) {
                    PayPassObj payPass = new PayPassObj();
                    payPass.setWrongTimes(tmpJpp.optInt("wrongTimes"));
                    payPass.setLockTime(tmpJpp.optString("lockTime"));
                    payPass.setLockDuration(tmpJpp.optInt("lockDuration"));
                    payPass.setMaxTimes(tmpJpp.optInt("maxTimes"));
                    payPass.setCurrTime(tmpJpp.optString("currTime"));
                    // Each quiz must carry "no" and "quiz", or the parse fails. Every quiz takes
                    // the pass's currTime, so getQuizLockRemaining measures against the same
                    // current time as the pass.
                    JSONArray quizArr = tmpJpp.optJSONArray("quizs");
                    if (quizArr != null && quizArr.length() > 0) {
                        payPass.setQuizs2(new ArrayList<>());
                        for (int i = 0; i < quizArr.length(); i++) {
                            JSONObject tmpQuiz = quizArr.getJSONObject(i);
                            if (tmpQuiz != null) {
                                QuizObj temp = new QuizObj();
                                temp.setNo(tmpQuiz.getInt("no"));
                                temp.setQuiz(tmpQuiz.getString("quiz"));
                                temp.setWrongTimes(tmpQuiz.optInt("wrongTimes"));
                                temp.setMaxTimes(tmpQuiz.optInt("maxTimes"));
                                temp.setLockTime(tmpQuiz.optString("lockTime"));
                                temp.setCurrTime(payPass.getCurrTime());
                                payPass.getQuizs().add(temp);
                            }
                        }
                    }
                    securityInfo.payPass = payPass;
                }
                JSONObject jpf = sec.optJSONObject("fgerPri");
                if (jpf != null) {
                    FgerPriObj fgerPri;
                    // fpList arrives as a string holding JSON array text, not as a nested array,
                    // so it is parsed again. Each element is kept as a string, and an empty string
                    // selects the constructor without a list.
                    String fplist = jpf.optString("fpList");
                    if (!TextUtils.isEmpty(fplist)) {
                        JSONArray fpArr = new JSONArray(fplist);
                        String[] fpListRes = new String[fpArr.length()];
                        for (int i2 = 0; i2 < fpArr.length(); i2++) {
                            fpListRes[i2] = "" + fpArr.optString(i2);
                        }
                        // clientPass is always passed as null here; fromJson does not read it from
                        // the reply.
                        fgerPri = new FgerPriObj(jpf.optString("warrant"), jpf.optString("flashID"), null, jpf.optString("fpID"), fpListRes);
                    } else {
                        fgerPri = new FgerPriObj(jpf.optString("warrant"), jpf.optString("flashID"), null, jpf.optString("fpID"));
                    }
                    // newFP is also JSON array text. The first entry whose appid matches the
                    // wallet app id sets fpState (default STATE_NONE) and cerSN (default ""), and
                    // the loop stops. With no match, the constructor defaults stay.
                    String tmpNewFP = jpf.optString("newFP");
                    if (!TextUtils.isEmpty(tmpNewFP)) {
                        JSONArray newFpArr = new JSONArray(tmpNewFP);
                        for (int i3 = 0; i3 < newFpArr.length(); i3++) {
                            JSONObject tmpNewFP2 = newFpArr.optJSONObject(i3);
                            if ("com.huawei.wallet".equals(tmpNewFP2.optString("appid"))) {
                                fgerPri.setFpState(tmpNewFP2.optString("fpstate", FgerPriObj.STATE_NONE));
                                fgerPri.setCerSN(tmpNewFP2.optString("cerSN", ""));
                                break;
                            }
                        }
                    }
                    securityInfo.fgerPri = fgerPri;
                }
            }
        } catch (JSONException e) {
            LogC.logMetadata(TAG, "json error.", 907118110, LogErrorConstant.buildErrorParams("WalletInfoQueryImpl.parseSecurityInfo", "JSONException"), false);
            securityInfo = null;
        }
        return securityInfo;
    }

    public boolean isNoPassEnabled() {
        return "1".equals(this.ifNoPass);
    }

    /**
     * true stores "1" and false stores STATE_OFF, "0", so isNoPassEnabled reads back the same
     * value.
     */
    public void setNoPassEnabled(boolean isNoPass) {
        if (isNoPass) {
            this.ifNoPass = "1";
        } else {
            this.ifNoPass = STATE_OFF;
        }
    }

    public boolean isPayPassEnabled() {
        return "1".equals(this.ifPayPass);
    }

    /**
     * Creates an empty PayPassObj when there is none, so quizzes can be stored before any server
     * data arrives.
     */
    public void setQuizs(ArrayList<QuizObj> quizs) {
        if (this.payPass == null) {
            this.payPass = new PayPassObj();
        }
        this.payPass.setQuizs(quizs);
    }

    public String walletAppId;

    public String getWalletAppId() {
        return walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String clientPass;

    public String getClientPass() {
        return clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    /**
     * This is a separate field from noPassLimitClient; fromJson fills only noPassLimitClient, and
     * this one changes only through setNoPassLimit.
     */
    public long noPassLimit;

    public long getNoPassLimit() {
        return noPassLimit;
    }

    public void setNoPassLimit(long noPassLimit) {
        this.noPassLimit = noPassLimit;
    }
}
