/*
 * Request model for migrate.card.enroll, sending card details for the migration identified by
 * migrateCardId and cardRefId. Several fields start with fixed defaults that are sent unless a
 * setter changes them, while cplc and teeId are looked up at construction. Card data goes in the
 * nested CipheredCardInfo and risk data in RiskInfo. Password fields come through setClientPass
 * from BasePayPassRequest.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MigrateCardEnrollRequest extends BasePayPassRequest {
    @SerializedName("applyChannel")
    private String applyChannel = "07";
    @SerializedName("blockEnhance")
    private boolean blockEnhance = true;
    @SerializedName("cipheredCardInfo")
    private CipheredCardInfo cipheredCardInfo;
    @SerializedName("cplc")
    private String cplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
    @SerializedName("guideBindingFlag")
    private boolean guideBindingFlag;
    @SerializedName("migrateCardId")
    private String migrateCardId;
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("riskInfo")
    private RiskInfo riskInfo;
    @SerializedName("teeId")
    private String teeId = PhoneDeviceUtil.getVudidOrDeviceId(getContext());
    @SerializedName("tncStatus")
    private String tncStatus = "ACCEPTED";
    @SerializedName("tokenType")
    private String tokenType = "00";

    /**
     * Nested card payload serialized under cipheredCardInfo with cardInfo, cvn2 and pin strings.
     * This class stores the values as given and does no ciphering itself.
     */
    public static class CipheredCardInfo {
        @SerializedName("cardInfo")
        private String cardInfo;
        @SerializedName("cvn2")
        private String cvn2;
        @SerializedName("pin")
        private String pin;

        public String getCardInfo() {
            return this.cardInfo;
        }

        public String getCvn2() {
            return this.cvn2;
        }

        public String getPin() {
            return this.pin;
        }

        public void setCardInfo(String cardInfo) {
            this.cardInfo = cardInfo;
        }

        public void setCvn2(String cvn2) {
            this.cvn2 = cvn2;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }
    }

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public CipheredCardInfo getCipheredCardInfo() {
        return this.cipheredCardInfo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    @Override
    public String getRequestCmd() {
        return "migrate.card.enroll";
    }

    public RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public String getTeeId() {
        return this.teeId;
    }

    public String getTncStatus() {
        return this.tncStatus;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public boolean isBlockEnhance() {
        return this.blockEnhance;
    }

    public boolean isGuideBindingFlag() {
        return this.guideBindingFlag;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setBlockEnhance(boolean blockEnhance) {
        this.blockEnhance = blockEnhance;
    }

    public void setCipheredCardInfo(CipheredCardInfo cipheredCardInfo) {
        this.cipheredCardInfo = cipheredCardInfo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setGuideBindingFlag(boolean guideBindingFlag) {
        this.guideBindingFlag = guideBindingFlag;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setTeeId(String teeId) {
        this.teeId = teeId;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
