/*
 * Holds the binding details for a migrated card as five strings, serialized together with
 * MigrateBankCardIntentData. Getters and setters store and return the values without checks.
 */
package com.huawei.wallet.bankcard.devicemanager.model.bean;

import java.io.Serializable;

public class MigrateBindCardElement implements Serializable {
    private static final long serialVersionUID = -5423078502485741463L;

    private String element;

    private String fakePan;

    private String virtualCardRefId;

    private String phoneNumber;

    private String migrateCardId;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getFakePan() {
        return fakePan;
    }

    public void setFakePan(String fakePan) {
        this.fakePan = fakePan;
    }

    /**
     * The accessor pair for virtualCardRefId is spelled getVirtaulCardRefId and
     * setVirtaulCardRefId, so callers must use that spelling.
     */
    public String getVirtaulCardRefId() {
        return virtualCardRefId;
    }

    public void setVirtaulCardRefId(String virtaulCardRefId) {
        this.virtualCardRefId = virtaulCardRefId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMigrateCardId() {
        return migrateCardId;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }
}
