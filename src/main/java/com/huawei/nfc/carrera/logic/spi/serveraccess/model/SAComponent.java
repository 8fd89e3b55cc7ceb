/*
 * Holds one card component as a flat object: issuer, name, type, picture and theme-picture URLs,
 * function name, flag, serial, timestamp and advertisement id. It can be built from the
 * server-side Component model or from the stored BusCardConponentInfo row. Both constructors copy
 * the same ten fields one to one, so the result looks the same whichever source it came from.
 * Setters allow later edits, and toString prints all ten fields for logging.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import com.huawei.nfc.carrera.logic.dbmanager.BusCardConponentInfo;
import com.huawei.nfc.carrera.server.card.model.Component;

public class SAComponent {

    public String issuerId;
    public String name;
    public String componentType;
    public String pictureUrl;
    public String themePictureUrl;
    public String functionName;
    public String componentFlag;
    public String componentSn;
    /**
     * A primitive long, so unlike the String fields it can never be null; an unset value is 0.
     */
    public long timeStamp;
    public String advertisementId;

    /**
     * Takes a snapshot of the source, so later changes to the Component are not reflected. A null
     * source throws NullPointerException on the first getter call.
     */
    public SAComponent(Component source) {
        this.issuerId = source.getIssuerId();
        this.name = source.getName();
        this.componentType = source.getComponentType();
        this.pictureUrl = source.getPictureUrl();
        this.themePictureUrl = source.getThemePictureUrl();
        this.functionName = source.getFunctionName();
        this.componentFlag = source.getComponentFlag();
        this.componentSn = source.getComponentSN();
        this.timeStamp = source.getTimeStamp();
        this.advertisementId = source.getAdvertisementId();
    }

    /**
     * Copies the same fields in the same order as the Component constructor. When a field is
     * added, keep the two constructors in step, or objects built from one source will lack the new
     * value.
     */
    public SAComponent(BusCardConponentInfo dbComponent) {
        this.issuerId = dbComponent.getIssuerId();
        this.name = dbComponent.getName();
        this.componentType = dbComponent.getComponentType();
        this.pictureUrl = dbComponent.getPictureUrl();
        this.themePictureUrl = dbComponent.getThemePictureUrl();
        this.functionName = dbComponent.getFunctionName();
        this.componentFlag = dbComponent.getComponentFlag();
        this.componentSn = dbComponent.getComponentSn();
        this.timeStamp = dbComponent.getTimeStamp();
        this.advertisementId = dbComponent.getAdvertisementId();
    }

    public String getAdvertisementId() {
        return this.advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getComponentFlag() {
        return this.componentFlag;
    }

    public String getComponentSn() {
        return this.componentSn;
    }

    public String getComponentType() {
        return this.componentType;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getName() {
        return this.name;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getThemePictureUrl() {
        return this.themePictureUrl;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setComponentFlag(String componentFlag) {
        this.componentFlag = componentFlag;
    }

    public void setComponentSn(String componentSn) {
        this.componentSn = componentSn;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setThemePictureUrl(String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // The labels themePictureURL and componentSN are spelled differently from the field names,
        // so log searches need those spellings. A null String prints as 'null'.
        StringBuilder sb = new StringBuilder();
        sb.append("SAComponent{issuerId='");
        sb.append(this.issuerId);
        sb.append('\'');
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", componentType='");
        sb.append(this.componentType);
        sb.append('\'');
        sb.append(", pictureUrl='");
        sb.append(this.pictureUrl);
        sb.append('\'');
        sb.append(", themePictureURL='");
        sb.append(this.themePictureUrl);
        sb.append('\'');
        sb.append(", functionName='");
        sb.append(this.functionName);
        sb.append('\'');
        sb.append(", componentFlag='");
        sb.append(this.componentFlag);
        sb.append('\'');
        sb.append(", componentSN='");
        sb.append(this.componentSn);
        sb.append('\'');
        // timeStamp is numeric, so it is printed without quotes, for example timeStamp=0.
        sb.append(", timeStamp=");
        sb.append(this.timeStamp);
        sb.append(", advertisementId='");
        sb.append(this.advertisementId);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
