/*
 * Switch config holding the limits for a custom top-up amount (minimum, maximum, maximum recharge,
 * total limit and step), plus a scene string. The constructor reads these from the same JSON that
 * it passes to BaseSwitch, and uses defaults for missing keys. applyEpurseLimit can later replace
 * the maximum using the issuer's purse balance limit, and the setters can overwrite any value.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import org.json.JSONObject;

public class CustAmtSwitch extends BaseSwitch {
    public int maxAmount;
    public int maxRecharge;
    public int minAmount;
    public String scene;
    public int step;
    public int totalLimit;

    public CustAmtSwitch(JSONObject jsonObject, Context context, String issuerId) {
        super(jsonObject);
        this.scene = JsonUtil.getString(jsonObject, "scene");
        // Missing keys default to minAmount 1, maxAmount 1000, maxRecharge 0, totalLimit 5000 and
        // step 0; scene is read with no default given.
        this.minAmount = JsonUtil.getInt(jsonObject, "minAmount", 1);
        this.maxAmount = JsonUtil.getInt(jsonObject, "maxAmount", 1000);
        this.maxRecharge = JsonUtil.getInt(jsonObject, "maxRecharge", 0);
        this.totalLimit = JsonUtil.getInt(jsonObject, "totalLimit", 5000);
        this.step = JsonUtil.getInt(jsonObject, "step", 0);
    }

    public int getMaxAmount() {
        return this.maxAmount;
    }

    public int getMaxRecharge() {
        return this.maxRecharge;
    }

    public int getMinAmount() {
        return this.minAmount;
    }

    public String getScene() {
        return this.scene;
    }

    public int getStep() {
        return this.step;
    }

    public int getTotalLimit() {
        return this.totalLimit;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxRecharge(int maxRecharge) {
        this.maxRecharge = maxRecharge;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    /**
     * A null epurseParam leaves both limits as parsed.
     */
    public void applyEpurseLimit(Context context, NolAmountInfo.EpurseParamBean epurseParam, String issuerId) {
        if (epurseParam != null) {
            // The purse maximum is divided by 100 with integer division, so any remainder is
            // dropped; for example, 150050 gives 1500. maxRecharge is reset to 0 at the same time.
            this.maxAmount = IssuerInfoUtils.getPurseMaxBalance(context, issuerId, epurseParam) / 100;
            this.maxRecharge = 0;
        }
    }
}
