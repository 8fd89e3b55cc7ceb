/*
 * Holds the parameters of a user information query and derives a short key from some of them in
 * toString. The constructors pass straight to the base request, and every field stays unset (null,
 * or false for the boolean) until its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 用户信息查询请求
 *
 */
@KeepNotProguard
public class HCardUserQueryRequest extends HuaweiCardBaseRequest {
    private String channel;
    private boolean needStopServiceInfo;
    private String queryRewardInfo;
    private String version;

    @Expose
    private Integer requestDelayTimeMs = null;

    public HCardUserQueryRequest(String bankId) {
        super(bankId);
    }

    public HCardUserQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HCardUserQueryRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getChannel() {
        return this.channel;
    }

    public String getQueryRewardInfo() {
        return this.queryRewardInfo;
    }

    public Integer getRequestDelayTimeMs() {
        return this.requestDelayTimeMs;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isNeedStopServiceInfo() {
        return this.needStopServiceInfo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNeedStopServiceInfo(boolean needStopServiceInfo) {
        this.needStopServiceInfo = needStopServiceInfo;
    }

    public void setQueryRewardInfo(String queryRewardInfo) {
        this.queryRewardInfo = queryRewardInfo;
    }

    public void setRequestDelayTimeMs(Integer requestDelayTimeMs) {
        this.requestDelayTimeMs = requestDelayTimeMs;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds "query" plus the hash of needStopServiceInfo, version, channel, queryRewardInfo and
     * getBankId() joined with no separators, where a null becomes "null". With everything unset
     * and bank "B" it hashes "String_falsenullnullnullB", and a negative hash gives "query-…".
     * requestDelayTimeMs and cardFlag have no effect on the result, and version "ab" with channel
     * "c" yields the same text as "a" with "bc".
     */
    @Override
    @NonNull
    public String toString() {
        return "query" + (("String_" + this.needStopServiceInfo + this.version + this.channel + this.queryRewardInfo + getBankId()).hashCode() + "");
    }
}
