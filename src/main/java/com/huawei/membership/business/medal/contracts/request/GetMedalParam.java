/*
 * Request body for getMedal: the medal ID, filled from GetMedalMsg, plus whatever CommonParam
 * adds.
 */
package com.huawei.membership.business.medal.contracts.request;

import com.huawei.membership.sdk.contracts.CommonParam;

public class GetMedalParam extends CommonParam {
    private String medalID;

    public String getMedalID() {
        return this.medalID;
    }

    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }
}
