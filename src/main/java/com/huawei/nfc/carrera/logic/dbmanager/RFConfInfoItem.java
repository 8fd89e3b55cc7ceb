/*
 * Carries one RF configuration entry (issuer id, model, ROM version, config URL and timestamp)
 * that is copied from an RFConfServerInfo response or set field by field, then turned into
 * ContentValues for a database write.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

import com.huawei.nfc.carrera.server.card.response.RFConfServerInfo;

/**
 * RF conf info item.(Each item is a row in database.Used for operator database).
 */
public class RFConfInfoItem {
    public String issuerId;

    public String model;

    public String rfConfUrl;

    public String romVersion;

    /**
     * Taken as a long straight from the server object, with no string parsing, unlike
     * QuickPayCardInfo's update time.
     */
    public long timestamp;

    public RFConfInfoItem() {
    };

    /**
     * <p>
     * Description:Just copy from @RFConfServerInfo.<br/>
     * </p>
     * 
     * @param serverInfo
     */
    public RFConfInfoItem(RFConfServerInfo serverInfo) {
        // Copies the five values field by field with no parsing or defaults, so a null from the
        // server stays null and is put into the values as null.
        issuerId = serverInfo.getIssuerId();
        model = serverInfo.getModel();
        romVersion = serverInfo.getRomVersion();
        rfConfUrl = serverInfo.getRfConfUrl();
        timestamp = serverInfo.getTimestamp();
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getModel() {
        return model;
    }

    public String getRfConfUrl() {
        return rfConfUrl;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRfConfUrl(String rfConfUrl) {
        this.rfConfUrl = rfConfUrl;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * <p>
     * Description: To content values.<br/>
     * </p>
     */
    public ContentValues toContentValues() {
        ContentValues rt = new ContentValues();
        // Keys are snake_case column names, unlike the camelCase keys in QuickPayCardInfo; any
        // code reading these rows must use the same names.
        rt.put("issuer_id", issuerId);
        rt.put("model", model);
        rt.put("rf_conf_url", rfConfUrl);
        rt.put("rom_version", romVersion);
        rt.put("timestamp", timestamp);
        return rt;
    }
}
