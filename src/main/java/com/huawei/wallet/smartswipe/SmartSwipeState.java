/*
 * Holds the smart-swipe deferral state, a pending event and the time of the last in-station swipe,
 * and persists it as JSON under one preferences key. The constructor loads the stored JSON. load
 * also migrates a legacy homeCityCode into a pending event carrying only that city code and
 * immediately saves. setSubwayStationTime and clear save at once, while setDelayEventData only
 * changes the in-memory value until the next save.
 */
package com.huawei.wallet.smartswipe;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class SmartSwipeState {
    public static final String TAG = "SmartSwipeState";

    /**
     * A single preferences key holds the whole Gson-serialized object.
     */
    public static final String STORAGE_KEY = "smart_swipe_state";

    @SerializedName("delaySmartSwipeEventData")
    private SmartSwipeEventData delayEventData;

    @SerializedName("transportationCardAidInSubwayStationTime")
    private long subwayStationTime;

    @SerializedName("homeCityCodeDelaySwitch")
    @Deprecated
    private String homeCityCode;

    /**
     * Marked transient so Gson neither writes nor reads it, keeping the context out of the stored
     * JSON.
     */
    public transient Context context;

    public SmartSwipeState(Context context) {
        this.context = context;
        this.load(context);
    }

    /**
     * Resets all three fields and saves; a subway time of 0 makes the elapsed time since it far
     * exceed the three-hour window.
     */
    public void clear() {
        LogC.info(TAG, "clear");

        delayEventData = null;
        homeCityCode = null;
        subwayStationTime = 0;

        save();
    }

    public SmartSwipeEventData getDelayEventData() {
        return delayEventData;
    }

    public long getSubwayStationTime() {
        return subwayStationTime;
    }

    /**
     * 从缓存中取出数据
     *
     * @param context Context
     */
    public final void load(Context context) {
        String data = UserCenterPreferences.getInstance(context).getString(STORAGE_KEY, null);
        // Missing or empty data leaves the fields at their defaults (null event, time 0) and skips
        // the save.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        SmartSwipeState state = new Gson().fromJson(data, SmartSwipeState.class);

        this.delayEventData = state.delayEventData;
        this.subwayStationTime = state.subwayStationTime;

        // 兼容老版本的homeCityCode
        if (!StringUtil.isEmpty(state.homeCityCode) && delayEventData == null) {
            delayEventData = new SmartSwipeEventData();
            delayEventData.setCityCode(state.homeCityCode);
        }

        // Saving right away rewrites storage without homeCityCode, because this instance never
        // copies it and Gson omits null fields by default.
        save();
    }

    public final void save() {
        String serialized = new Gson().toJson(this);
        UserCenterPreferences.getInstance(context).putString(STORAGE_KEY, serialized);
    }

    public void setDelayEventData(SmartSwipeEventData delayEventData) {
        this.delayEventData = delayEventData;
    }

    public void setSubwayStationTime(long subwayStationTime) {
        LogC.info(TAG, "setTransportationCardAidInSubwayStationTime: " + subwayStationTime);

        this.subwayStationTime = subwayStationTime;

        save();
    }
}
