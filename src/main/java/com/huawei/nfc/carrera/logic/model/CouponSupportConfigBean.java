/*
 * Coupon switch config that reads walletVersion, deviceModel and "switch" directly and never calls
 * the base constructor that builds the config list. Its own enabled flag stands in for the base
 * switch value in isSwitchValue and setSwitchValue.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponSupportConfigBean extends BaseSwitch {
    public boolean enabled = true;
    /**
     * Hides the base class's protected deviceModel, so base methods such as isSupportDeviceModel
     * still see the base field, which stays "".
     */
    public String deviceModel;

    public CouponSupportConfigBean(JSONObject switchCfg) throws JSONException {
        this.walletVersion = JsonUtil.getInt(switchCfg, "walletVersion", 0);
        this.deviceModel = JsonUtil.getString(switchCfg, "deviceModel");
        this.enabled = JsonUtil.getBooleanValue(switchCfg, "switch");
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    @Override
    public void setSwitchValue(boolean enabled2) {
        this.enabled = enabled2;
    }

    @Override
    public boolean isSwitchValue() {
        return this.enabled;
    }
}
