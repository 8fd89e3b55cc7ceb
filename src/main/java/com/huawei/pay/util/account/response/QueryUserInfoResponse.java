package com.huawei.pay.util.account.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * The server's answer to app.get.userInfo: the account's real name, its masked form and the ID.
 */
public class QueryUserInfoResponse extends CardServerBaseResponse {
    private String name;

    private String falseName;

    private String idType;

    private String idNo;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFalseName() {
        return this.falseName;
    }

    public String getIdType() {
        return this.idType;
    }

    public String getIdNo() {
        return this.idNo;
    }
}
