/*
 * Holds six resource id strings for the visual parts of a card, settable either through named
 * setters or by passing a field name as text to setResourceValue. The fields are protected, so
 * subclasses such as BancomatCardArtsInfo assign them directly.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardArts {
    /**
     * Each field starts null and holds whatever id string it was given; nothing here checks that
     * it names an existing resource.
     */
    protected String bankLogoResourceId;
    protected String cardBackgroundCombinedResourceId;
    protected String cardBackgroundResourceId;
    protected String cardIconResourceId;
    protected String coBrandLogoResourceId;
    protected String schemeLogoResourceId;

    public String getBankLogoResourceId() {
        return this.bankLogoResourceId;
    }

    public String getCardBackgroundCombinedResourceId() {
        return this.cardBackgroundCombinedResourceId;
    }

    public String getCardBackgroundResourceId() {
        return this.cardBackgroundResourceId;
    }

    public String getCardIconResourceId() {
        return this.cardIconResourceId;
    }

    public String getCoBrandLogoResourceId() {
        return this.coBrandLogoResourceId;
    }

    public String getSchemeLogoResourceId() {
        return this.schemeLogoResourceId;
    }

    public void setBankLogoResourceId(String bankLogoResourceId) {
        this.bankLogoResourceId = bankLogoResourceId;
    }

    public void setCardBackgroundCombinedResourceId(String cardBackgroundCombinedResourceId) {
        this.cardBackgroundCombinedResourceId = cardBackgroundCombinedResourceId;
    }

    public void setCardBackgroundResourceId(String cardBackgroundResourceId) {
        this.cardBackgroundResourceId = cardBackgroundResourceId;
    }

    public void setCardIconResourceId(String cardIconResourceId) {
        this.cardIconResourceId = cardIconResourceId;
    }

    public void setCoBrandLogoResourceId(String coBrandLogoResourceId) {
        this.coBrandLogoResourceId = coBrandLogoResourceId;
    }

    /**
     * Maps the text key to the matching setter, e.g. setResourceValue("bankLogoResourceId", "r1")
     * sets bankLogoResourceId to r1. Keys must equal the field names exactly, case included; any
     * other key is ignored without error, so a misspelled key leaves every field unchanged. A new
     * field needs a case here as well as its own setter.
     */
    public void setResourceValue(String str, String resourceId) {
        switch (str){
            case "cardBackgroundCombinedResourceId":
                setCardBackgroundCombinedResourceId(resourceId);
                return;
            case "bankLogoResourceId":
                setBankLogoResourceId(resourceId);
                return;
            case "coBrandLogoResourceId":
                setCoBrandLogoResourceId(resourceId);
                return;
            case "schemeLogoResourceId":
                setSchemeLogoResourceId(resourceId);
                return;
            case "cardBackgroundResourceId":
                setCardBackgroundResourceId(resourceId);
                return;
            case "cardIconResourceId":
                setCardIconResourceId(resourceId);
                return;
            default:
                return;
        }
    }

    public void setSchemeLogoResourceId(String schemeLogoResourceId) {
        this.schemeLogoResourceId = schemeLogoResourceId;
    }
}
