/*
 * Carries a status code string and an expiry time string, with seven constants from "1" to "7"
 * naming the status codes that callers check.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SportsAndHealthResponse extends HuaweiCardBaseResponse {

    /**
     * The codes run from "1" to "7" with no gap; status is a String, so match it with equals, and
     * a null or unlisted status matches none of them.
     */
    public static final String TYPE_CHANNEL_ERROR = "1";

    public static final String TYPE_INELIGIBILITY = "2";

    public static final String TYPE_CONVERTIBILITY = "3";

    public static final String TYPE_EXPIRED = "4";

    public static final String TYPE_REDEEMED = "5";

    public static final String TYPE_EXCHANGE_IN_PROGRESS = "6";

    public static final String TYPE_REDEMPTION_FAILED = "7";

    private String status;

    private String expireTime;

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
