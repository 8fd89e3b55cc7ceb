/*
 * Request on CardServerBaseRequest carrying a city and a terminal string. It has no logic of its
 * own, and either value is null if the caller never sets it.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetFeedbackSupportRequest extends CardServerBaseRequest {
    private String city;
    private String terminal;

    public String getCity() {
        return this.city;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
