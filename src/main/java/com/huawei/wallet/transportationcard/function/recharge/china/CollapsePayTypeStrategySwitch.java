/*
 * A BaseSwitch configuration that reads two more values from the same JSON object after the base
 * constructor has processed it: a standard pay channel and a duration in days.
 */
package com.huawei.wallet.transportationcard.function.recharge.china;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 消纷开关信息。
 *
 */
public class CollapsePayTypeStrategySwitch extends BaseSwitch {
    public static final String TAG = "CollapsePayTypeStrategySwitch";
    /**
     * 标准支付方式名称
     */
    public String stdPayChannel;

    /**
     * 天数
     */
    public int duration;
    public CollapsePayTypeStrategySwitch(JSONObject jsonObject) {
        super(jsonObject);
        // The key read here is "stdPayChanner", exactly as spelled; the JSON must use this key or
        // the field gets JsonUtil's missing-key result.
        stdPayChannel = JsonUtil.getString(jsonObject, "stdPayChanner");
        // A missing duration becomes Integer.MAX_VALUE rather than 0.
        duration = JsonUtil.getInt(jsonObject, "duration", Integer.MAX_VALUE);
    }

    public int getDuration() {
        return duration;
    }

    public String getStdPayChannel() {
        return stdPayChannel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStdPayChannel(String stdPayChannel) {
        this.stdPayChannel = stdPayChannel;
    }
}
