/*
 * Parses one issuer's swipe sign-in configuration from JSON and adds an integer priority to the
 * inherited switch data; the sign-in item uses that priority as its sort sequence.
 */
package com.huawei.wallet.swipebenefit.signin;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class SwipeSignInConfig extends BaseSwitch {
    public int priority; // 权重


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SwipeSignInConfig() {
    }

    public SwipeSignInConfig(Context context, JSONObject config) {
        super(context, config);
    }
    public SwipeSignInConfig(JSONObject config) {
        super(config);
    }

    @Override
    public void updateValues(JSONObject config) {
        super.updateValues(config);
        // A missing priority key yields the fallback of 0, the same value getSequence uses when no
        // config was parsed.
        priority = JsonUtil.getInt(config, "priority", 0);
    }
}
