package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * server侧返回绑卡信息的model
 */
@KeepNotProguard
public class BindCardResult extends WalletCloneCardsEntity {

    /**
     * The server sends "hwMpanId" with a lowercase p. Without this annotation Gson would look for
     * "hwMPanId" and leave the field null. The overridden getter and setter below read and write
     * this field.
     */
    @SerializedName("hwMpanId")
    private String hwMPanId;

    private String originalQrTokenId;

    private String seId;

    private String dpanFour;

    private String dpanDigist;

    private String sn;

    private String lastDigits;

    private String supportedCardType;

    private CardMetadata cardMetadata;

    private VirtualCardMetadata virtualCardMetadata;

    /**
     * Objects created with new start with "1" here, not null.
     */
    private String petalBindStatus = "1";

    private List<TsmLibDataInfo> tsmLibDataList;

    private ErrorInfo errorInfo;

    /**
     * 获取卡元数据信息
     *
     * @return card metadata
     */
    public CardMetadata getCardMetadata() {
        return this.cardMetadata;
    }

    /**
     * 获取dpan摘要
     *
     * @return dpan digist
     */
    public String getDpanDigist() {
        return this.dpanDigist;
    }

    /**
     * 获取dpan后四位
     *
     * @return dpan four
     */
    public String getDpanFour() {
        return this.dpanFour;
    }

    /**
     * 获取发卡失败的错误信息
     *
     * @return the errorInfo
     */
    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    /**
     * 获取hwMPanId
     *
     * @return hw MPan Id
     */
    @Override
    public String getHwMPanId() {
        // Overrides the parent accessor, so code that holds this object as a
        // WalletCloneCardsEntity gets the value bound from "hwMpanId".
        return this.hwMPanId;
    }

    /**
     * 获取卡后四位（详情用）
     *
     * @return last Digits
     */
    public String getLastDigits() {
        return this.lastDigits;
    }

    /**
     * 获取originalQrTokenId
     *
     * @return Original Qr Token Id
     */
    public String getOriginalQrTokenId() {
        return this.originalQrTokenId;
    }

    /**
     * 获取petalBindStatus
     *
     * @return Petal Bind Status
     */
    public String getPetalBindStatus() {
        return this.petalBindStatus;
    }

    /**
     * 获取seId
     *
     * @return se Id
     */
    public String getSeId() {
        return this.seId;
    }

    /**
     * 获取sn
     *
     * @return sn
     */
    public String getSn() {
        return this.sn;
    }

    /**
     * 获取支持卡类型
     *
     * @return the supportedCardType
     */
    public String getSupportedCardType() {
        return this.supportedCardType;
    }

    /**
     * 获取tsmLibDataList
     *
     * @return the tsmLibDataList
     */
    public List<TsmLibDataInfo> getTsmLibDataList() {
        // Returns the stored list itself, not a copy, so changes made by the caller alter this
        // result. Null when never set.
        return tsmLibDataList;
    }

    /**
     * 获取虚拟卡元数据信息
     *
     * @return virtual card metadata
     */
    public VirtualCardMetadata getVirtualCardMetadata() {
        return this.virtualCardMetadata;
    }

    /**
     * 设置卡元数据信息
     *
     * @param cardMeta card metadata
     */
    public void setCardMetadata(CardMetadata cardMeta) {
        this.cardMetadata = cardMeta;
    }

    /**
     * 设置dpan摘要
     *
     * @param dpanDigist dpan digist
     */
    public void setDpanDigist(String dpanDigist) {
        this.dpanDigist = dpanDigist;
    }

    /**
     * 设置dpan后四位
     *
     * @param dpanFour dpan four
     */
    public void setDpanFour(String dpanFour) {
        this.dpanFour = dpanFour;
    }

    /**
     * 设置发卡失败的错误信息
     *
     * @param errorInfo the errorInfo to set
     */
    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 设置hwMPanId
     *
     * @param hwMPanId id
     */
    @Override
    public void setHwMPanId(String hwMPanId) {
        // Writes only this class's field, so getHwMPanId and the value serialized under "hwMpanId"
        // stay the same.
        this.hwMPanId = hwMPanId;
    }

    /**
     * 设置卡后四位（详情用）
     *
     * @param lastDigits last digits
     */
    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    /**
     * 设置originalQrTokenId
     *
     * @param originalQrTokenId original qr token id
     */
    public void setOriginalQrTokenId(String originalQrTokenId) {
        this.originalQrTokenId = originalQrTokenId;
    }

    /**
     * 设置petalBindStatus
     *
     * @param petalBindStatus petal bind status
     */
    public void setPetalBindStatus(String petalBindStatus) {
        this.petalBindStatus = petalBindStatus;
    }

    /**
     * 设置seId
     *
     * @param seId se id
     */
    public void setSeId(String seId) {
        this.seId = seId;
    }

    /**
     * 设置sn
     *
     * @param sn to set
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 设置支持卡类型
     *
     * @param supportedCardType the supportedCardType to set
     */
    public void setSupportedCardType(String supportedCardType) {
        this.supportedCardType = supportedCardType;
    }

    /**
     * 设置tsmLibDataList
     *
     * @param tsmLibDataList the tsmLibDataList to set
     */
    public void setTsmLibDataList(List<TsmLibDataInfo> tsmLibDataList) {
        this.tsmLibDataList = tsmLibDataList;
    }

    /**
     * 设置虚拟卡元数据信息
     *
     * @param virtualCardMetadata virtual card metadata
     */
    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata) {
        this.virtualCardMetadata = virtualCardMetadata;
    }
}
