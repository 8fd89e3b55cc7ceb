/*
 * Response holding a pass secret plus a raw query string. parseQueryString splits that string into
 * pass id, authorization token and transaction id. Callers set queryString, and the inherited
 * returnCode, before calling parseQueryString. The method writes the three fields and reports
 * whether all three ended up non-empty.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class PassSecretResponse extends CardServerBaseResponse {
    private String content;
    public static final String AUTHORIZATION_TOKEN_KEY = "authorizationToken";
    public static final String PASS_ID_KEY = "passid";
    public static final String TRANS_ID_KEY = "transid";
    public String authorizationToken;
    public String passId;
    public String passSecret;
    public String queryString;
    public String transId;

    public String getPassSecret() {
        return this.passSecret;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public String getQueryString() {
        return this.queryString;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setPassSecret(String passSecret) {
        this.passSecret = passSecret;
    }

    public String getPassId() {
        return this.passId;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Example: with returnCode 0 and "passid=P&authorizationToken=T&transid=X", the string splits
     * into three pairs, all three fields are filled and the method returns true. Keys must match
     * case-sensitively. Pairs without "=" or with unknown keys are skipped, and a repeated key
     * keeps its last value.
     */
    public boolean parseQueryString() {
        if (this.returnCode != 0) {
            return false;
        }
        if (this.queryString == null || this.queryString.isEmpty()) {
            return false;
        }
        String[] keyValues = this.queryString.split("&");
        // Fewer than three &-separated parts cannot hold all three keys, so the method stops
        // before touching any field.
        if (keyValues.length < 3) {
            return false;
        }
        for (String keyValue : keyValues) {
            String[] keyValue2 = keyValue.split("=");
            if (keyValue2.length >= 2) {
                if (PASS_ID_KEY.equals(keyValue2[0])) {
                    this.passId = keyValue2[1];
                } else if (AUTHORIZATION_TOKEN_KEY.equals(keyValue2[0])) {
                    this.authorizationToken = keyValue2[1];
                } else if (TRANS_ID_KEY.equals(keyValue2[0])) {
                    this.transId = keyValue2[1];
                }
            }
        }
        // The check reads the fields, not just what this call parsed, so a value set earlier by a
        // setter also counts.
        if (TextUtils.isEmpty(this.passId) || TextUtils.isEmpty(this.authorizationToken) || TextUtils.isEmpty(this.transId)) {
            return false;
        }
        return true;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
