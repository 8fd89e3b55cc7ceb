/*
 * Holds the record-feedback switch settings, built from a JSON object after BaseSwitch's
 * constructor handles that object: a transmission type, an interval, and two risk-control limits
 * read with defaults 30, 10 and 5 passed to JsonUtil.getInt. isOnline and isChooseRecordEnabled
 * both test for the exact string "online". getRepeatDuration and getRepeatCount return the same
 * fields as getRiskControlDay and getRiskControlRecords.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class FeedBackSwitch extends BaseSwitch {
    public static final String TYPE_OFFLINE = "offline";
    public static final String TYPE_ONLINE = "online";
    public String dataTransmissionType;
    public int intervalTime;
    public int riskControlDay;
    public int riskControlRecords;

    /**
     * This constructor leaves the ints at 0 and the type at null, not at the JSON defaults.
     */
    public FeedBackSwitch() {
    }

    public FeedBackSwitch(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
        this.dataTransmissionType = JsonUtil.getString(jsonObject, "dataTransmissionType");
        this.intervalTime = JsonUtil.getInt(jsonObject, "intervalTime", 30);
        this.riskControlDay = JsonUtil.getInt(jsonObject, "riskControlDay", 10);
        this.riskControlRecords = JsonUtil.getInt(jsonObject, "riskControlRecords", 5);
    }

    public int getIntervalTime() {
        return this.intervalTime;
    }

    public int getRiskControlDay() {
        return this.riskControlDay;
    }

    public int getRiskControlRecords() {
        return this.riskControlRecords;
    }

    public String getDataTransmissionType() {
        return this.dataTransmissionType;
    }

    public boolean isOnline() {
        // The match is exact and case-sensitive; a null type yields false.
        return "online".equals(this.dataTransmissionType);
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setRiskControlDay(int riskControlDay) {
        this.riskControlDay = riskControlDay;
    }

    public void setRiskControlRecords(int riskControlRecords) {
        this.riskControlRecords = riskControlRecords;
    }

    public void setDataTransmissionType(String dataTransmissionType) {
        this.dataTransmissionType = dataTransmissionType;
    }

    /** Records are chosen on the device only when they are sent online. */
    public boolean isChooseRecordEnabled() {
        return isOnline();
    }

    /**
     * Reads riskControlDay, so setRiskControlDay also changes this value.
     */
    public int getRepeatDuration() {
        return this.riskControlDay;
    }

    /**
     * Reads riskControlRecords, so setRiskControlRecords also changes this value.
     */
    public int getRepeatCount() {
        return this.riskControlRecords;
    }
}
