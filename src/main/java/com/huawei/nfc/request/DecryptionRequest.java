/*
 * Holds a cplc string and a JSON array for a card-server decryption request. Both are public
 * fields with accessors, and the array is kept by reference rather than copied.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import org.json.JSONArray;

public class DecryptionRequest extends CardServerBaseRequest {
    public String cplc;
    public JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return this.jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
