/*
 * Holds a list of RiskInfo. toString serializes the list to JSON with Gson and returns that string
 * after it passes through NFCAesManager's encrypt, not the JSON itself.
 */
package com.huawei.wallet.business.bankcardcommon.api.bean;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;

import java.util.List;

public class RiskInfoList {
    private List<RiskInfo> riskInfos;

    public String toString() {
        String jsonStr = new Gson().toJson(this.riskInfos);
        return NFCAesManager.getInstance().encrypt(jsonStr);
    }
}
