/*
 * Carries an AID and its label for an AID query reply; both fields are public and also reachable
 * through getters and setters, with no parsing here.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryAidResponse extends CardServerBaseResponse {
    /**
     * Error codes kept as constants only; nothing in this class sets or checks them.
     */
    public static final int ERROR_CODE_MINUS3 = -3;

    public static final int ERROR_CODE_MINUS5 = -5;

    public String aidLabel;

    public String aid;

    public String getAidLabel() {
        return aidLabel;
    }

    public void setAidLabel(String aidLabel) {
        this.aidLabel = aidLabel;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
