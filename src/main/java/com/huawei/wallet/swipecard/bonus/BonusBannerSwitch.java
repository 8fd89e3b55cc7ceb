/*
 * Holds the bonus banner settings read from a JSON config object: an activity code, an icon url, a
 * title and a target url, on top of whatever BaseSwitch holds. updateValues lets the base class
 * read its own part of the JSON first, then copies the four string keys into the fields. The
 * setters let callers change any value afterwards.
 */
package com.huawei.wallet.swipecard.bonus;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class BonusBannerSwitch extends BaseSwitch {
    /**
     * Sent as the activity code in the bonus query and in the click report, so a blank value stops
     * the banner before any server call.
     */
    public String activityCode;
    public String icon;
    public String title;
    /**
     * Target link for a banner tap; the banner replaces a {balance} marker in it before opening
     * it.
     */
    public String url;

    public BonusBannerSwitch() {
    }

    public BonusBannerSwitch(JSONObject jsonObject) {
        super(jsonObject);
    }

    public BonusBannerSwitch(Context context, JSONObject jSONObject) {
        super(context, jSONObject);
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setActivityCode(String activityCode2) {
        this.activityCode = activityCode2;
    }

    public void setIcon(String icon2) {
        this.icon = icon2;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    @Override
    public void updateValues(JSONObject jsonObject) {
        super.updateValues(jsonObject);
        this.activityCode = JsonUtil.getString(jsonObject, "activityCode");
        this.icon = JsonUtil.getString(jsonObject, "icon");
        this.title = JsonUtil.getString(jsonObject, "title");
        this.url = JsonUtil.getString(jsonObject, "url");
    }
}
