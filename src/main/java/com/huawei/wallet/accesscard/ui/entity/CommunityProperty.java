/*
 * Wraps a single cooperativeProperty string behind a getter and setter; it stays null until set.
 */
package com.huawei.wallet.accesscard.ui.entity;

public class CommunityProperty {
    private String cooperativeProperty;

    public String getCooperativeProperty() {
        return cooperativeProperty;
    }

    public void setCooperativeProperty(String cooperativeProperty) {
        this.cooperativeProperty = cooperativeProperty;
    }
}
