package com.huawei.wallet.transportationcard.function.activities.constant;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class SwipeGiftSwitch extends BaseSwitch {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms in one day.
     */
    public static final long dayMillis = 86400000L;

    /**
     * Used when the JSON has no intervalDays.
     */
    public static final long defaultIntervalDays = 5L;

    public String excludeIssuer;

    public long intervalDays;

    /**
     * Fields keep Java defaults here: excludeIssuer is null and intervalDays is 0, not
     * defaultIntervalDays.
     */
    public SwipeGiftSwitch() {

    }

    public SwipeGiftSwitch(JSONObject jsonObj) {
        super(jsonObj);
    }

    public String getExcludeIssuer() {
        return excludeIssuer;
    }

    public long getIntervalDays() {
        return intervalDays;
    }

    /**
     * excludeIssuer is a '|'-separated list. An empty list allows every issuer, and an empty
     * issuer is refused once a list exists. A '|' is added at both ends of both sides, so with
     * "a|b" the issuer "b" is found as "|b|" in "|a|b|" and refused.
     */
    public boolean isIssuerAllowed(String issuer) {
        if (TextUtils.isEmpty(excludeIssuer)) {
            return true;
        }
        if (TextUtils.isEmpty(issuer)) {
            return false;
        }

        String issuerandGroup = "|" + excludeIssuer + "|";
        String querystr = "|" + issuer + "|";
        return !issuerandGroup.contains(querystr);
    }

    public void setExcludeIssuer(String excludeIssuer) {
        this.excludeIssuer = excludeIssuer;
    }

    public void setIntervalDays(long intervalDays) {
        this.intervalDays = intervalDays;
    }

    @Override
    public void updateValues(JSONObject jsonObj) {
        // Base values are read first, then this switch's own keys.
        super.updateValues(jsonObj);
        this.excludeIssuer = JsonUtil.getString(jsonObj, "excludeIssuer");
        this.intervalDays = JsonUtil.getLong(jsonObj, "intervalDays", defaultIntervalDays);
        this.deviceModel = JsonUtil.getString(jsonObj, "deviceModel");
    }
}
