package com.huawei.wallet.business.bankcardeuob.account.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks for the banks of one country; type is "ALL" or "PRIOR" (the preferred banks only).
 */
@KeepNotProguard
public class GetTppBankListRequest extends CardServerBaseRequest {
    private String countryCode;

    private String type;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
