package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;

import org.json.JSONObject;

/**
 * Base of the card server responses: the wallet server's code and description, plus the error
 * details, transaction id and standard code that card operations read back, and the award
 * (lottery or coin) that an opened card may bring.
 */
public class CardServerBaseResponse extends com.huawei.server.uniwallet.response.CardServerBaseResponse {
    public String responseType;
    public String openCardLotteryResult;
    public String triggerOpencardID;
    public String promotionId;
    public String uploadObsPath;
    public String uploadConfigPath;
    public String materialName;
    public HuaweiCoinInfo hwCoinInfo;
    public int resultCode;
    public int originResultCode;
    public int localApduResultCode;
    public String excutorCommand;
    private ErrorInfo errorInfo;
    private transient String transactionId; // the subclasses that answer one declare their own field
    private String standardCode;

    public CardServerBaseResponse() {
    }

    public CardServerBaseResponse(int returnCode, String resultDesc) {
        this.returnCode = returnCode;
        this.returnDesc = resultDesc;
    }

    public String getResultDesc() {
        return this.returnDesc;
    }

    /** The server command this response answers, as BaseResponse keeps it for reports. */
    public String getExcutorCommand() {
        return this.excutorCommand;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStandardCode() {
        return this.standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setOriginResultCode(int originResultCode) {
        this.originResultCode = originResultCode;
    }

    /**
     * Fills the response from the answer's JSON body; the mode is the request's SPI mode. Here only
     * the common transaction id is read: responses with fields of their own override this.
     */
    public void parseAndFillData(JSONObject data, int mode) {
        if (data != null && data.has("transactionId")) {
            this.transactionId = data.optString("transactionId");
        }
    }

    public int getOriginResultCode() {
        return originResultCode;
    }
}
