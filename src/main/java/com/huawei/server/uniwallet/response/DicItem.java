/*
 * Holds one dictionary entry as four private strings: parent, name, value and bankCard.
 */
package com.huawei.server.uniwallet.response;

public class DicItem {
    private String bankCard;

    private String name;

    private String parent;

    private String value;

    public String getBankCard() {
        return this.bankCard;
    }

    public String getName() {
        return this.name;
    }

    public String getParent() {
        return this.parent;
    }

    public String getValue() {
        return this.value;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Lists parent, name, value and bankCard in that order, and a null field prints as null.
        // For example, an entry with only name "A" gives DicItem{parent='null', name='A',
        // value='null', bankCard='null'}.
        return "DicItem{parent='" + this.parent + '\'' + ", name='" + this.name + '\'' + ", value='" + this.value + '\'' + ", bankCard='" + this.bankCard + '\'' + '}';
    }
}
