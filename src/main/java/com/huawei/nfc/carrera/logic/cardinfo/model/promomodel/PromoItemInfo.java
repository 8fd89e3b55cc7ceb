/*
 * Pairs a localized key with a value for one promotional text, such as a PromoCardListItem title
 * or button label; both are plain stored strings.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

public class PromoItemInfo {
    private String localizedKey;

    private String value;

    public String getLocalizedKey() {
        return this.localizedKey;
    }

    public String getValue() {
        return this.value;
    }

    public void setLocalizedKey(String localizedKey) {
        this.localizedKey = localizedKey;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
