/*
 * Server-access reply with an activity code and a bonus info string, both null until set, plus a
 * success code held as the string "0".
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class QuerySupportBonusResponse extends ServerAccessBaseResponse {
    /**
     * A String constant, so comparing a code against it needs equals rather than ==.
     */
    public static final String SUPPORT_CODE_SUCCESS = "0";

    public String activityCode;

    public String bonusInfo;

    public String getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(String bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
