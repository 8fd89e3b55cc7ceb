/*
 * Groups two McAndroidIntent descriptions for an issuer's mobile app: one to open the app and one
 * to activate a card through it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McIssuerMobileApp {
    /**
     * Each field starts null and stays null unless set, so readers must check each one before
     * building an intent from it.
     */
    private McAndroidIntent openIssuerMobileAppAndroidIntent;

    private McAndroidIntent activateWithIssuerMobileAppAndroidIntent;

    public McAndroidIntent getOpenIssuerMobileAppAndroidIntent() {
        return openIssuerMobileAppAndroidIntent;
    }

    public void setOpenIssuerMobileAppAndroidIntent(McAndroidIntent openIssuerMobileAppAndroidIntent) {
        this.openIssuerMobileAppAndroidIntent = openIssuerMobileAppAndroidIntent;
    }

    public McAndroidIntent getActivateWithIssuerMobileAppAndroidIntent() {
        return activateWithIssuerMobileAppAndroidIntent;
    }

    public void setActivateWithIssuerMobileAppAndroidIntent(McAndroidIntent activateWithIssuerMobileAppAndroidIntent) {
        this.activateWithIssuerMobileAppAndroidIntent = activateWithIssuerMobileAppAndroidIntent;
    }
}
