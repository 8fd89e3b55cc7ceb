package com.huawei.wallet.base.pass.model;

import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.model.overseas.LocationInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;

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
}
