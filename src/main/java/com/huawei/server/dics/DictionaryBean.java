package com.huawei.server.dics;

import java.util.Objects;

/**
 * One dictionary entry to fetch: a dictionary name and an item name, null for the whole
 * dictionary. Two beans with the same names are equal, enabled or not.
 */
public class DictionaryBean {
    private final String dicName;
    private final String itemName;
    private boolean enable = true;

    public DictionaryBean(String dicName, String itemName) {
        this.dicName = dicName;
        this.itemName = itemName;
    }

    public String getDicName() {
        return dicName;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DictionaryBean)) {
            return false;
        }
        DictionaryBean bean = (DictionaryBean) other;
        return Objects.equals(dicName, bean.dicName) && Objects.equals(itemName, bean.itemName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dicName, itemName);
    }

    @Override
    public String toString() {
        return "DictionaryBean{dicName=" + dicName + ", itemName=" + itemName + ", enable=" + enable + "}";
    }
}
