package com.huawei.wallet.idcard.model;

/**
 * BI data of one online eID check that another app asked for: the calling package, the check
 * type, when it started, how long it took and its result.
 */
public class CtidBIDataForCheck {
    private final String packageName;

    private final long startTime;

    private final int checkType;

    private int resultCode;

    private String resultDesc;

    private long costTime;

    public CtidBIDataForCheck(String packageName, long startTime, int checkType) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.checkType = checkType;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The caller is known by its package name. */
    public String getAppId() {
        return packageName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return startTime;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return resultCode;
    }

    /** "0" for a passed check, else the code with its description and cost. */
    public String getResult() {
        return resultCode == 0 ? "0" : resultCode + ":" + resultDesc + ":" + costTime;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
