/*
 * Serializable holder of three lists of card strings, one each for auto, manual and migrate
 * adding.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class ChooseResult implements Serializable {
    private static final long serialVersionUID = -6673715704877324928L;
    /**
     * Null until set. Each setter stores the caller's list itself, so later edits to it are seen
     * here, and order and duplicates stay as given.
     */
    private List<String> autoAddCards;
    private List<String> manualAddCards;
    private List<String> migrateAddCards;

    public List<String> getAutoAddCards() {
        return this.autoAddCards;
    }

    public void setAutoAddCards(List<String> autoAddCards) {
        this.autoAddCards = autoAddCards;
    }

    public List<String> getManualAddCards() {
        return this.manualAddCards;
    }

    public void setManualAddCards(List<String> manualAddCards) {
        this.manualAddCards = manualAddCards;
    }

    public List<String> getMigrateAddCards() {
        return this.migrateAddCards;
    }

    public void setMigrateAddCards(List<String> migrateAddCards) {
        this.migrateAddCards = migrateAddCards;
    }
}
