/*
 * Bundles one bind-process check: the BindCardCheckInfo, the guide and UnionPay auth info, plus
 * timing, state and result-code fields. Each value is stored exactly as set, and no method here
 * computes one from another.
 */
package com.huawei.wallet.bankcard.checker.model;

import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;

public class BindProcessCheckInfo {
    public BindCardCheckInfo bindCardCheckInfo;

    public GuideBindCardInfo guideBindCardInfo;

    /**
     * Stays null unless set; the card-scene builder never sets it.
     */
    public UnionPayAuthInfo unionPayAuthInfo;

    /**
     * startTime, endTime and elapsedTime are independent. elapsedTime is never derived from the
     * other two here, so callers must set it themselves.
     */
    public long startTime;

    public long endTime;

    public long elapsedTime;

    public int state = 0;

    /**
     * Defaults to 0, which getResultCode reports as 222. An explicit setResultCode(0) also reads
     * back as 222, so 0 is never returned.
     */
    public int resultCode;

    /** How long, in milliseconds, the caller wants the check to wait before it runs. */
    public long delayTime;

    public BindCardCheckInfo getBindCardCheckInfo() {
        return bindCardCheckInfo;
    }

    public int getState() {
        return state;
    }

    /**
     * Falls back to 222 when no result code was set.
     */
    public int getResultCode() {
        if (resultCode == 0) {
            return 222;
        }
        return resultCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public GuideBindCardInfo getGuideBindCardInfo() {
        return guideBindCardInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public UnionPayAuthInfo getUnionPayAuthInfo() {
        return unionPayAuthInfo;
    }

    public void setBindCardCheckInfo(BindCardCheckInfo bindCardCheckInfo) {
        this.bindCardCheckInfo = bindCardCheckInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setGuideBindCardInfo(GuideBindCardInfo guideBindCardInfo) {
        this.guideBindCardInfo = guideBindCardInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUnionPayAuthInfo(UnionPayAuthInfo unionPayAuthInfo) {
        this.unionPayAuthInfo = unionPayAuthInfo;
    }

    public long getDelayTime() {
        return delayTime;
    }

    /**
     * The value is only stored; nothing here waits on it.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
