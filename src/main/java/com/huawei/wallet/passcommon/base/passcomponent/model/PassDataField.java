package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.LocationInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.LinkedPassInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;

import java.util.List;
import java.util.Map;

/**
 * The fields block of a pass: its common, appended and listed fields, bar code, status, and the
 * localized texts of its labels and values.
 */
public class PassDataField {
    private String srcClassId;
    private String srcObjectId;
    private String currencyCode;
    private String isUserDiy;
    private String beaconType;
    private List<PassDataFieldInfo> commonFields;
    private List<PassDataFieldInfo> appendFields;
    private List<PassDataFieldInfo> timeList;
    private List<PassDataFieldInfo> ticketInfoList;
    private List<PassDataFieldInfo> messageList;
    private List<PassDataFieldInfo> urlList;
    private List<LocationInfo> locationList;
    private List<PassDataFieldInfo> imageList;
    private BarCodeInfo barCode;
    private PassStatusInfo status;
    private Map<String, String> internationalize;
    private List<LanguageInfo> localized;
    private String countryCode;
    private List<PassDataFieldInfo> textList;
    private List<LinkedPassInfo> relatedPassIds;

    public String getSrcClassId() {
        return srcClassId;
    }

    public String getSrcObjectId() {
        return srcObjectId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<PassDataFieldInfo> getCommonFields() {
        return commonFields;
    }

    public void setCommonFields(List<PassDataFieldInfo> commonFields) {
        this.commonFields = commonFields;
    }

    public List<PassDataFieldInfo> getAppendFields() {
        return appendFields;
    }

    public void setAppendFields(List<PassDataFieldInfo> appendFields) {
        this.appendFields = appendFields;
    }

    public List<PassDataFieldInfo> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<PassDataFieldInfo> timeList) {
        this.timeList = timeList;
    }

    public List<PassDataFieldInfo> getTicketInfoList() {
        return ticketInfoList;
    }

    public List<PassDataFieldInfo> getMessageList() {
        return messageList;
    }

    public List<PassDataFieldInfo> getUrlList() {
        return urlList;
    }

    public String getIsUserDiy() {
        return isUserDiy;
    }

    public String getBeaconType() {
        return beaconType;
    }

    public List<PassDataFieldInfo> getImageList() {
        return imageList;
    }

    public List<LocationInfo> getLocationList() {
        return locationList;
    }

    public BarCodeInfo getBarCode() {
        return barCode;
    }

    public void setBarCode(BarCodeInfo barCode) {
        this.barCode = barCode;
    }

    public PassStatusInfo getStatus() {
        return status;
    }

    public void setStatus(PassStatusInfo status) {
        this.status = status;
    }

    public Map<String, String> getInternationalize() {
        return internationalize;
    }

    public void setInternationalize(Map<String, String> internationalize) {
        this.internationalize = internationalize;
    }

    public List<LanguageInfo> getLocalized() {
        return localized;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<PassDataFieldInfo> getTextList() {
        return textList;
    }

    public List<LinkedPassInfo> getRelatedPassIds() {
        return relatedPassIds;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setImageList(List<PassDataFieldInfo> imageList) {
        this.imageList = imageList;
    }

    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setMessageList(List<PassDataFieldInfo> messageList) {
        this.messageList = messageList;
    }

    public void setUrlList(List<PassDataFieldInfo> urlList) {
        this.urlList = urlList;
    }
}
