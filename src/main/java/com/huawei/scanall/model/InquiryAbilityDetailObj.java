/*
 * Pairs an ability id with its InquiryAbilityInfoObj details and the related InquiryAppInfo. The
 * id here and the one inside ability are separate fields, so setting one does not update the
 * other.
 */
package com.huawei.scanall.model;

public class InquiryAbilityDetailObj {
    public InquiryAbilityInfoObj ability;
    public String abilityId;
    public InquiryAppInfo relateApp;

    public InquiryAbilityInfoObj getAbility() {
        return this.ability;
    }

    public String getAbilityId() {
        return this.abilityId;
    }

    public InquiryAppInfo getRelateApp() {
        return this.relateApp;
    }

    public void setAbility(InquiryAbilityInfoObj ability) {
        this.ability = ability;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setRelateApp(InquiryAppInfo relateApp) {
        this.relateApp = relateApp;
    }
}
