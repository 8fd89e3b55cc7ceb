/*
 * Plain bean pairing a display form string with a list of ability content entries, exposed only
 * through getters and setters that store and return the references as given.
 */
package com.huawei.openalliance.ad.ppskit.fadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

@DataKeep
public class PPSAbilityData {
    private String displayForm;
    private List<PPSAbilityDataContent> abilityDataContent;

    public String getDisplayForm() {
        return displayForm;
    }

    public void setDisplayForm(String displayForm) {
        this.displayForm = displayForm;
    }

    public void setAbilityDataContent(List<PPSAbilityDataContent> abilityDataContent) {
        this.abilityDataContent = abilityDataContent;
    }

    public List<PPSAbilityDataContent> getAbilityDataContent() {
        return this.abilityDataContent;
    }
}
