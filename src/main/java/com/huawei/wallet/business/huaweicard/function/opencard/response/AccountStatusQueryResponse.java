/*
 * Carries the account status query answer on top of the base response. It holds a query result
 * string, the card's basic info, a hotline, a display value, stop-service info and auth hints.
 * AccountStatusQueryStatusTask stamps responseTime on success and caches the basic info, hotline
 * and stop-service info from it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountStatusQueryResponse extends HuaweiCardBaseResponse {
    /**
     * STATUS_NOT_EXIST
     */
    public static final String STATUS_NOT_EXIST = "0";
    /**
     * STATUS_EXIST
     */
    public static final String STATUS_EXIST = "1";
    /**
     * STATUS_RELATION
     */
    public static final String STATUS_RELATION = "2";

    /**
     * 查询结果
     */
    private String queryResult;

    /**
     * HCard基础信息
     */
    @SerializedName("hcardBasicInfo")
    private HCardBasicInfo hCardBasicInfo;

    private String customHotLine;

    private String display;

    private StopServiceInfo stopServiceInfo;

    /**
     * AccountStatusQueryStatusTask overwrites this with System.currentTimeMillis() when the return
     * code is 0, so there it is the device's receive time in milliseconds; otherwise it keeps what
     * parsing left, 0 by default.
     */
    private long responseTime;

    private String needAuth;

    private String authType;

    /**
     * A string code; the STATUS_* constants "0", "1" and "2" are strings as well, so compare with
     * equals, not ==.
     */
    public String getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    /**
     * Returns the field Gson fills from the JSON key "hcardBasicInfo"; the accessor names drop the
     * field's hCard prefix.
     */
    public HCardBasicInfo getBasicInfo() {
        return hCardBasicInfo;
    }

    public void setBasicInfo(HCardBasicInfo basicInfo) {
        hCardBasicInfo = basicInfo;
    }

    public String getCustomHotLine() {
        return customHotLine;
    }

    public void setCustomHotLine(String customHotLine) {
        this.customHotLine = customHotLine;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * @return StopServiceInfo
     */
    public StopServiceInfo getStopServiceInfo() {
        return stopServiceInfo;
    }

    /**
     * @param stopServiceInfo StopServiceInfo
     */
    public void setStopServiceInfo(StopServiceInfo stopServiceInfo) {
        this.stopServiceInfo = stopServiceInfo;
    }

    /**
     * @return long
     */
    public long getResponseTime() {
        return responseTime;
    }

    /**
     * @param responseTime long
     */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * @return 开卡后认证提示
     */
    public String getNeedAuth() {
        return needAuth;
    }

    /**
     * @param needAuth 开卡后认证提示
     */
    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    /**
     * @return 认证方式
     */
    public String getAuthType() {
        return authType;
    }

    /**
     * @param authType 认证方式
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
