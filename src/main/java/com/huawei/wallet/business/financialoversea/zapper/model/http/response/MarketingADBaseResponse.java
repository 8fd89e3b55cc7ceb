/*
 * Gson-mapped fields for the marketing and lottery data a server response can carry. Each field is
 * bound to its JSON key by @SerializedName and exposed through plain getters and setters with no
 * checks. Subclasses such as ZapperCardRollResponse add their own fields on top.
 * ApplyZapperCardPresenter.convertResponse copies all eight values one to one into a
 * CardServerBaseResponse for the award log upload, so a field added here reaches that log only if
 * it is also copied there.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class MarketingADBaseResponse extends BaseResponse {
    @SerializedName("openCardLotteryResult")
    private String openCardLotteryResult;

    @SerializedName("triggerOpencardID")
    private String triggerOpencardID;

    @SerializedName("promotionId")
    private String promotionId;

    @SerializedName("uploadObsPath")
    private String uploadObsPath;

    @SerializedName("uploadConfigPath")
    private String uploadConfigPath;

    @SerializedName("materialName")
    private String materialName;

    /**
     * Starts as "1_lottery" from the initializer, and a setter call or a parsed responseType value
     * replaces it; every other field starts as null.
     */
    @SerializedName("responseType")
    private String responseType = "1_lottery";

    /**
     * Typed as HuaweiCoinInfo, so the parser reads this key as a nested object; convertResponse
     * hands it on as hwCoinInfo.
     */
    @SerializedName("huaweiCoinInfo")
    private HuaweiCoinInfo huaweiCoinInfo;

    public HuaweiCoinInfo getHuaweiCoinInfo() {
        return huaweiCoinInfo;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getOpenCardLotteryResult() {
        return openCardLotteryResult;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getTriggerOpencardID() {
        return triggerOpencardID;
    }

    public String getUploadConfigPath() {
        return uploadConfigPath;
    }

    public String getUploadObsPath() {
        return uploadObsPath;
    }

    public void setHuaweiCoinInfo(HuaweiCoinInfo huaweiCoinInfo) {
        this.huaweiCoinInfo = huaweiCoinInfo;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setOpenCardLotteryResult(String openCardLotteryResult) {
        this.openCardLotteryResult = openCardLotteryResult;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setTriggerOpencardID(String triggerOpencardID) {
        this.triggerOpencardID = triggerOpencardID;
    }

    public void setUploadConfigPath(String uploadConfigPath) {
        this.uploadConfigPath = uploadConfigPath;
    }

    public void setUploadObsPath(String uploadObsPath) {
        this.uploadObsPath = uploadObsPath;
    }
}
