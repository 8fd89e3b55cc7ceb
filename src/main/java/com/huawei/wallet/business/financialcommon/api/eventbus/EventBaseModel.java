/*
 * Generic event payload with an int code, optional string parameters and an optional item list.
 * The params array is copied on every set and get, so callers cannot alter the stored array. The
 * items list is kept by reference.
 */
package com.huawei.wallet.business.financialcommon.api.eventbus;

import java.util.Arrays;
import java.util.List;

public class EventBaseModel {
    public int code;

    public String[] params;

    public List<?> items;

    public EventBaseModel() {
    }

    public EventBaseModel(int code, String[] params) {
        this.code = code;
        if (params == null) {
            this.params = null;
        } else {
            this.params = Arrays.copyOf(params, params.length);
        }
    }

    public EventBaseModel(int code, List<?> items) {
        this.code = code;
        // The list is stored as given, so later changes by the caller show through getItems.
        this.items = items;
    }

    public EventBaseModel(int code, String[] params, List<?> items) {
        this.code = code;
        if (params == null) {
            this.params = null;
        } else {
            this.params = Arrays.copyOf(params, params.length);
        }
        this.items = items;
    }

    public int getCode() {
        return this.code;
    }

    public List<?> getItems() {
        return this.items;
    }

    public String[] getParams() {
        if (this.params == null) {
            // A null params array reads as a one-element array holding an empty string, so callers
            // never receive null.
            return new String[]{""};
        }
        return Arrays.copyOf(this.params, this.params.length);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setParams(String[] params) {
        if (params == null) {
            this.params = null;
        } else {
            this.params = Arrays.copyOf(params, params.length);
        }
    }
}
