/*
 * Plain holder of four strings (name, description, icon URL and item number), set and read only
 * through getters and setters, with no parsing or checks.
 */
package com.huawei.nfc.carrera.ui.bus.model;

public class CardVirtualYCTItem {
    public String description;
    public String iconUrl;
    /**
     * Kept as a string, so the value stays exactly as given, including any leading zeros.
     */
    public String itemNumber;
    public String name;

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getItemNumber() {
        return this.itemNumber;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }
}
