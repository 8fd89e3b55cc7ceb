/*
 * Switch configuration for automatic recharge. The base class parses the common switch keys and
 * the config list, and this type then reads a balance range, recharge amount options, pay
 * channels, a URL and an order description from the same JSON object. The list getters split the
 * stored strings on each call and fall back to built-in defaults when a value is empty.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoRechargeSwitch extends BaseSwitch {
    public static final String TAG = "AutoRechargeSwitch";
    public String balanceRange;
    public JSONArray payChannels;
    public String rechargeAmountOpt;
    public String orderDesc;
    public String url;

    /**
     * super(switchCfg) runs first, so the base fields and config list are already filled when the
     * extra keys below are read.
     */
    public AutoRechargeSwitch(JSONObject switchCfg) {
        super(switchCfg);
        this.balanceRange = JsonUtil.getString(switchCfg, "custBalanceRange");
        this.rechargeAmountOpt = JsonUtil.getString(switchCfg, "rechargeAmtOpt");
        this.payChannels = JsonUtil.getJSONArray(switchCfg, "payChannels");
        this.url = JsonUtil.getString(switchCfg, "url");
        this.orderDesc = JsonUtil.getString(switchCfg, "orderDesc");
    }

    /**
     * Splits on '-', so "20-200" yields ["20", "200"], and an empty value gives ["1", "100"]; the
     * list from Arrays.asList is fixed-size, so callers cannot add to it.
     */
    public List<String> getBalanceRanges() {
        if (StringUtil.isEmpty(this.balanceRange, true)) {
            return Arrays.asList("1-100".split("-"));
        }
        return Arrays.asList(this.balanceRange.split("-"));
    }

    /**
     * Splits on ',', so "10,20" yields ["10", "20"], and an empty value gives ["30", "50", "100"].
     */
    public List<String> getRechargeAmountOptions() {
        if (StringUtil.isEmpty(this.rechargeAmountOpt, true)) {
            return Arrays.asList("30,50,100".split(","));
        }
        return Arrays.asList(this.rechargeAmountOpt.split(","));
    }

    public String getUrl() {
        return this.url;
    }

    public String getOrderDesc() {
        return this.orderDesc;
    }

    /**
     * Keeps a channel only when the running app's version code is at least its "version" value,
     * which defaults to 0; with app version 100, a channel at 120 is dropped. A JSONException
     * stops the loop and returns the channels collected so far.
     */
    public List<String> getPayChannels(Context context) {
        if (this.payChannels == null) {
            return new ArrayList<>();
        }
        int appVersion = PackageUtil.getVersionCode(context);
        List<String> payChannelList = new ArrayList<>();
        try {
            for (int i = 0; i < this.payChannels.length(); i++) {
                JSONObject currentPayChannels = this.payChannels.getJSONObject(i);
                int version = JsonUtil.getInt(currentPayChannels, "version", 0);
                String payChannel = JsonUtil.getString(currentPayChannels, "payChannel");
                if (appVersion >= version) {
                    payChannelList.add(payChannel);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getPayChannel JSONException");
        }
        return payChannelList;
    }
}
