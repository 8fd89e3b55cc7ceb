/*
 * Card server response that lists supported countries and supported issuers as string lists, both
 * null until set.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class OnlinePayGetSupportIssuerResponse extends CardServerBaseResponse {

    /**
     * fetchSupportIssuers writes a list into the issuer cache only when Util.isEmpty reports it
     * non-empty, as a Gson JSON string under support_country or support_issuer.
     */
    private ArrayList<String> supportedCountryList;

    private ArrayList<String> supportedIssuerList;

    public ArrayList<String> getSupportedCountryList() {
        return this.supportedCountryList;
    }

    public ArrayList<String> getSupportedIssuerList() {
        return this.supportedIssuerList;
    }

    public void setSupportedCountryList(ArrayList<String> supportedCountryList) {
        this.supportedCountryList = supportedCountryList;
    }

    public void setSupportedIssuerList(ArrayList<String> supportedIssuerList) {
        this.supportedIssuerList = supportedIssuerList;
    }
}
