/*
 * Response of the ID random-number query, holding the returned random number and service id as
 * plain strings.
 */
package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryIdRandomNumResponse extends CardServerBaseResponse {
    /**
     * Both fields stay null until their setters are called; nothing in this class parses or checks
     * them.
     */
    private String randomNum;
    private String serviceId;

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getRandomNum() {
        return this.randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }
}
