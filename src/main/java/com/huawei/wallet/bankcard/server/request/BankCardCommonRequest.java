/*
 * Base for bank-card requests that serialize themselves. Subclasses supply the command name, the
 * SPI mode and the body JSON, and toRequestParamString joins them into the final request string.
 * It also holds the cplc, device id and a retry flag shared by every subclass.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONObject;

public abstract class BankCardCommonRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private boolean isRetry = false;

    public abstract int getCommonRequestSpiMode();

    public abstract JSONObject getDataJson(JSONObject header);

    public abstract String getRequestCmd();

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public boolean isRetry() {
        return this.isRetry;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    /**
     * Builds the header from the transaction id, the subclass command and the service-token flag
     * first, because getDataJson takes it as input. A null body, as WipeAllBankCardRequest returns
     * on a JSON error, is passed on to prepareRequestStr as is.
     */
    public String toRequestParamString() {
        return JSONHelper.prepareRequestStr(getMerchantID(), getRsaKeyIndex(), getDataJson(JSONHelper.createHeaderObject(getSrcTransactionID(), getRequestCmd(), getIsNeedServiceTokenAuth())), BaseCommonContext.getInstance().getContext());
    }
}
