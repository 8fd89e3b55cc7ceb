/*
 * Base response for replies that can carry marketing results: lottery outcome, promotion and
 * trigger ids, upload paths, material name, response type and coin info. AppCardRollResponse
 * extends it. ApplyCardPresenter.toCardServerResponse copies all eight fields into a
 * CardServerBaseResponse so that LogUploadTask.saveResponseAwardsInfo can store them.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class MarketingADBaseResponse extends BaseResponse {

    /**
     * Stays null when the key is absent, and toCardServerResponse copies it through unchanged.
     */
    @SerializedName("huaweiCoinInfo")
    private HuaweiCoinInfo huaweiCoinInfo;

    @SerializedName("materialName")
    private String materialName;

    @SerializedName("openCardLotteryResult")
    private String openCardLotteryResult;

    @SerializedName("promotionId")
    private String promotionId;

    /**
     * Defaults to "1_lottery" when the key is absent. It is null only if the server sends an
     * explicit null or setResponseType(null) is called.
     */
    @SerializedName("responseType")
    private String responseType = "1_lottery";

    /**
     * The key ends in capital "ID" while the field ends in "Id"; the key string is the part that
     * must match.
     */
    @SerializedName("triggerOpencardID")
    private String triggerOpencardId;

    @SerializedName("uploadConfigPath")
    private String uploadConfigPath;

    @SerializedName("uploadObsPath")
    private String uploadObsPath;

    public HuaweiCoinInfo getHuaweiCoinInfo() {
        return this.huaweiCoinInfo;
    }

    public String getMaterialName() {
        return this.materialName;
    }

    public String getOpenCardLotteryResult() {
        return this.openCardLotteryResult;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public String getResponseType() {
        return this.responseType;
    }

    public String getTriggerOpencardId() {
        return this.triggerOpencardId;
    }

    public String getUploadConfigPath() {
        return this.uploadConfigPath;
    }

    public String getUploadObsPath() {
        return this.uploadObsPath;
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

    public void setTriggerOpencardId(String triggerOpencardId) {
        this.triggerOpencardId = triggerOpencardId;
    }

    public void setUploadConfigPath(String uploadConfigPath) {
        this.uploadConfigPath = uploadConfigPath;
    }

    public void setUploadObsPath(String uploadObsPath) {
        this.uploadObsPath = uploadObsPath;
    }
}
