/*
 * Carries the fields of one response, most of them starting at a marker default (-1, "-1" or -2)
 * that stays until the matching setter overwrites it. Apart from setValidPeriod, each setter
 * stores its argument unchanged. setValidPeriod caps the value at 604800 and shifts it by a random
 * offset, so getValidPeriod returns the adjusted figure rather than what was passed in.
 */
package com.huawei.hms.framework.wlac.wrap;

import java.security.SecureRandom;
import java.util.List;

public class ResponseInfo {
    private int responseCode;
    /**
     * The -1 and "-1" defaults here and below remain visible through the getters whenever a
     * response leaves these fields unset.
     */
    private String instanceId = "-1";
    private String notice = "-1";
    private String matchType;
    private String sceneCfgs;
    private int judgeEffectTime = -1;
    private int resultCode = -1;
    private String resultDesc = "-1";
    /**
     * Starts at -2, not -1 like its neighbours. validPeriod, requestTime and the booleans start at
     * Java's zero defaults.
     */
    private int accelerateStatus = -2;
    private List<QueryInfo> queryInfo;
    private int validPeriod;
    private int duration = -1;
    private String wifiSceneCfgs;
    private boolean telecomSupport;
    private boolean allowBackstageAcc;
    private boolean allowFrontstageAcc;
    private boolean isSupport = false;
    private long requestTime;

    public void setValidPeriod(int validPeriod) {
        // Builds a fresh SecureRandom on each call. nextFloat gives a value in [0, 1) and the coin
        // flip picks its sign, so tmp lies strictly between -1 and 1.
        SecureRandom secureRandom =  new SecureRandom();
        float tmp = secureRandom.nextBoolean() ? secureRandom.nextFloat() : secureRandom.nextFloat() * -1;
        // Scaling by 3600 and casting truncates toward zero, giving an offset from -3599 to 3599;
        // for example, tmp 0.25 yields 900.
        int randMinutes = (int) (tmp * 60 * 60);
        // Caps the input at 604800 before adding the offset, so 700000 with an offset of 900
        // stores 605700, while 1000 with an offset of -900 stores 100.
        if (validPeriod > 604800) {
            this.validPeriod = 604800 + randMinutes;
        } else {
            this.validPeriod = validPeriod + randMinutes;
        }
    }

    public int getAccelerateStatus() {
        return accelerateStatus;
    }

    public int getDuration() {
        return duration;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public int getJudgeEffectTime() {
        return judgeEffectTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getNotice() {
        return notice;
    }

    public List<QueryInfo> getQueryInfo() {
        return queryInfo;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSceneCfgs() {
        return sceneCfgs;
    }

    /**
     * Reads the isSupport flag, which is false until setSupport is called.
     */
    public boolean getSupport() {
        return isSupport;
    }

    public int getValidPeriod() {
        return this.validPeriod;
    }
    public String getWifiSceneCfgs() {
        return wifiSceneCfgs;
    }

    public boolean isAllowBackstageAcc() {
        return allowBackstageAcc;
    }

    public boolean isAllowFrontstageAcc() {
        return allowFrontstageAcc;
    }

    public boolean isTelecomSupport() {
        return telecomSupport;
    }

    public void setAccelerateStatus(int accelerateStatus) {
        this.accelerateStatus = accelerateStatus;
    }

    public void setAllowBackstageAcc(boolean allowBackstageAcc) {
        this.allowBackstageAcc = allowBackstageAcc;
    }

    public void setAllowFrontstageAcc(boolean allowFrontstageAcc) {
        this.allowFrontstageAcc = allowFrontstageAcc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setJudgeEffectTime(int judgeEffectTime) {
        this.judgeEffectTime = judgeEffectTime;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setQueryInfo(List<QueryInfo> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSceneCfgs(String sceneCfgs) {
        this.sceneCfgs = sceneCfgs;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setTelecomSupport(boolean telecomSupport) {
        this.telecomSupport = telecomSupport;
    }

    public void setWifiSceneCfgs(String wifiSceneCfgs) {
        this.wifiSceneCfgs = wifiSceneCfgs;
    }
}
