/*
 * Plain bean holding an intentSn string and an ArrayList of PPSAbilityData entries; setters store
 * and getters return the same references, with no copying or validation.
 */
package com.huawei.openalliance.ad.ppskit.fadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.ArrayList;

@DataKeep
public class PPSAbilityResult {
    private String intentSn;
    private ArrayList<PPSAbilityData> abilityDatas;

    public String getIntentSn() {
        return intentSn;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setAbilityDatas(ArrayList<PPSAbilityData> abilityDatas) {
        this.abilityDatas = abilityDatas;
    }

    public ArrayList<PPSAbilityData> getAbilityDatas() {
        return this.abilityDatas;
    }
}
