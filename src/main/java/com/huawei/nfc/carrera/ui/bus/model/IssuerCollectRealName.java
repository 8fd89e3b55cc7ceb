/*
 * Switch holding an issuer's real-name collection settings: phone verification, whether to collect
 * a phone number, and a current and a new public key. updateValues runs the base parsing, then
 * reads these keys from the JSON, and getActivePublicKey picks which key to use.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class IssuerCollectRealName extends BaseSwitch {
    public String newPublicKey;

    public String publicKey;

    /**
     * Starts true and is not read from JSON by updateValues; only a direct field write changes it.
     */
    public boolean enabled = true;

    public boolean verifyPhone;
    /**
     * Whether the real-name page also collects the phone number; updateValues sets it (true when
     * the key is absent). No initializer: the super constructor calls updateValues first.
     */
    public boolean collectPhoneNo;

    public IssuerCollectRealName(JSONObject values) {
        // Uses the application context from BaseCommonContext.
        this(BaseCommonContext.getAppContext(), values);
    }

    public IssuerCollectRealName(Context context, JSONObject values) {
        super(context, values);
    }

    /**
     * Prefers newPublicKey whenever it is non-empty, otherwise returns publicKey, which may itself
     * be empty.
     */
    public String getActivePublicKey() {
        return !StringUtil.isEmpty(newPublicKey) ? newPublicKey : publicKey;
    }

    /**
     * Returns the walletVersion field inherited from BaseSwitch, which setWalletVersion also
     * writes.
     */
    public int getWalletVersion2() {
        return this.walletVersion;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVerifyPhone() {
        return this.verifyPhone;
    }
    public boolean isCollectPhoneNo() {
        return this.collectPhoneNo;
    }

    public void setWalletVersion(int version) {
        walletVersion = version;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        // Passes false as the fallback for verifyPhone; both keys are re-read on every update.
        this.verifyPhone = JsonUtil.getBoolean(values,
                "verifyPhone", false);
        this.collectPhoneNo = JsonUtil.getBoolean(values,
                "collectPhoneNo", true);
        this.publicKey = JsonUtil.getString(values,
                "publicKey");
        this.newPublicKey = JsonUtil.getString(values,
                "newPublicKey");
    }
}
