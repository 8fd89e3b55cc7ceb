package com.huawei.wallet.business.huaweicard.base.entity;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Risk info sent with huawei card requests: advertising id, location and risk event type, plus
 * the device and fill-time fields some requests add.
 */
@KeepNotProguard
public class HuaweiCardRiskInfo extends RiskInfo {
    private String adviId;

    private String locationInfo;

    private String riskEvtTyp;

    private String deviceId;

    private String deviceName;

    private String deviceType;

    private int fillTime;

    public HuaweiCardRiskInfo(Context context, String adviId, String locationInfo, String riskEvtTyp) {
        super();
        this.adviId = adviId;
        this.locationInfo = locationInfo;
        this.riskEvtTyp = riskEvtTyp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFillTime(int fillTime) {
        this.fillTime = fillTime;
    }
}
