/*
 * Response holding personalized data and a next-step value as strings. Both are stored and
 * returned as given, with no parsing, and stay null until set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class WhiteCardPersonalizeAppletResponse extends ServerAccessBaseResponse {
    public String nextStep;
    public String personalizedData;

    public String getPersonalizedData() {
        return this.personalizedData;
    }

    public void setPersonalizedData(String personalizedData) {
        this.personalizedData = personalizedData;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
