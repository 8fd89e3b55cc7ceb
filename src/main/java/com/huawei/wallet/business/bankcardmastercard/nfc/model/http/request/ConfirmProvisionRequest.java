/*
 * Sends the provisioning outcome back to the server. It carries result and error-code strings, the
 * cplc, the token reference, a redigitization flag and the list of APDU responses.
 * MasterCardBankCardServer.provisionConfirm sends it and gets only a plain BaseResponse back.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_CONFIRM_PROVISION;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McAPDUCommand;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

import java.util.List;

public class ConfirmProvisionRequest extends BaseRequest {
    @SerializedName("result")
    private String result;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("cplc")
    private String cplc;

    /**
     * The JSON key is isRedigitization while the Java field is redigitization. It is false unless
     * setRedigitization(true) is called.
     */
    @SerializedName("isRedigitization")
    private boolean redigitization;

    @SerializedName("tokenUniqueReference")
    private String  tokenUniqueReference;

    /**
     * The list is written as a JSON array of McAPDUCommand objects. There is no empty default, so
     * it stays null until set.
     */
    @SerializedName("apduResponses")
    private List<McAPDUCommand> apduResponses;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isRedigitization() {
        return redigitization;
    }

    public void setRedigitization(boolean redigitization) {
        this.redigitization = redigitization;
    }

    public List<McAPDUCommand> getApduResponses() {
        return apduResponses;
    }

    public void setApduResponses(List<McAPDUCommand> apduResponses) {
        this.apduResponses = apduResponses;
    }

    /**
     * Returns WC_CONFIRM_PROVISION, whose value is wc.confirm.provision.
     */
    @Override
    public String getRequestCmd() {
        return WC_CONFIRM_PROVISION;
    }
}
