/*
 * Holds the style configuration reply: a return code, full and patch style package URLs, and the
 * request interval, duration and next request time. All of the timing values are stored as raw
 * strings, with no parsing or validation here.
 */
package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.annotations.Sensitive;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

@DataKeep
public class StyleConfigRsp extends RspBean {

    /**
     * Defaults to -1, so a response whose code was never set still reports -1 rather than 0.
     */
    private int retcode = -1;

    /**
     * 全量样式包下载地址
     */
    @Sensitive
    private String fullStylesUrl;

    /**
     * 增量样式包下载地址
     */
    @Sensitive
    private String patchStylesUrl;

    /**
     * 请求时间间隔
     */
    private String reqInterval;

    /**
     * 持续请求时长
     */
    private String reqDuration;

    /**
     * 下次请求时间
     */
    private String nextReqTime;

    public int getRetcode() {
        return retcode;
    }

    public String getFullStylesUrl() {
        return fullStylesUrl;
    }

    public String getPatchStylesUrl() {
        return patchStylesUrl;
    }

    /**
     * Returned as the raw string, so callers must parse it and handle null or non-numeric text
     * themselves.
     */
    public String getReqInterval() {
        return reqInterval;
    }

    public String getReqDuration() {
        return reqDuration;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setPatchStylesUrl(String patchStylesUrl) {
        this.patchStylesUrl = patchStylesUrl;
    }

    public void setReqInterval(String reqInterval) {
        this.reqInterval = reqInterval;
    }

    public void setReqDuration(String reqDuration) {
        this.reqDuration = reqDuration;
    }

    public void setNextReqTime(String nextReqTime) {
        this.nextReqTime = nextReqTime;
    }

    public void setFullStylesUrl(String fullStylesUrl) {
        this.fullStylesUrl = fullStylesUrl;
    }

    /**
     * Like the interval and duration, the next request time is an unparsed string and may be null
     * when absent.
     */
    public String getNextReqTime() {
        return nextReqTime;
    }
}
