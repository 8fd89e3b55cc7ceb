/*
 * Holds the account holder's name, id type, id number and id issuer as public string fields with
 * plain accessors. GetAccountInfoTask builds it and fills name, idType and idNo from a reply with
 * code 0, along with the inherited return code and description.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetAccountInfoResponse extends ServerAccessBaseResponse {
    public String name;
    public String idType;
    public String idNo;
    public String idIssuer;

    public String getIdNo() {
        return this.idNo;
    }

    public String getIdIssuer() {
        return this.idIssuer;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdIssuer(String idIssuer) {
        this.idIssuer = idIssuer;
    }

    public String getIdType() {
        return this.idType;
    }

    public String getName() {
        return this.name;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
