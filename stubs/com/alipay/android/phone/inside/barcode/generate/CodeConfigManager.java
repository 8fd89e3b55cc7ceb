// Stand-in for com.alipay.android.phone.inside.barcode.generate.CodeConfigManager (the Alipay
// Inside SDK, a payment service that is not rebuilt): keeps the pay-channel config that the server
// returned, for this process.
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;

import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeConfigManager {
    private static final CodeConfigManager INSTANCE = new CodeConfigManager();

    private String config;

    public static CodeConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveConfig(Context context, String config) {
        this.config = config;
    }

    /** The channel of the saved config for the policy, or null when none is saved or readable. */
    public synchronized CodeConfig getConfig(Context context, ChannelPolicy policy) {
        if (config == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            return json.has(policy.getValue()) ? new CodeConfig(json.optString(policy.getValue())) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
