/*
 * Carries an int code together with an optional list of any element type and an optional String
 * array, which can be set through the constructors or the setters. The array is cloned each time
 * it is stored or returned, so outside edits don't reach it. The list is kept by reference.
 */
package com.huawei.wallet.bankcard.common.event;

import java.util.List;

public class EventBaseModel {
    public int code;
    public List<?> items;
    public String[] strings;

    public EventBaseModel() {
    }

    public EventBaseModel(int code, String[] strings) {
        this.code = code;
        if (strings == null) {
            this.strings = null;
        } else {
            this.strings = strings.clone();
        }
    }

    public EventBaseModel(int code, List<?> items) {
        this.code = code;
        this.items = items;
    }

    public EventBaseModel(int code, String[] strings, List<?> items) {
        this.code = code;
        if (strings == null) {
            this.strings = null;
        } else {
            this.strings = strings.clone();
        }
        this.items = items;
    }

    public int getCode() {
        return code;
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * A null array comes back as a one-element array holding an empty string, never as null, so
     * callers can't tell it apart from a real {""}.
     */
    public String[] getStrings() {
        if (strings == null) {
            return new String[]{""};
        } else {
            return strings.clone();
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setStrings(String[] strings) {
        if (strings == null) {
            this.strings = null;
        } else {
            this.strings = strings.clone();
        }
    }
}
