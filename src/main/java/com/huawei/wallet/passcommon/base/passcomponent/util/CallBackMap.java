/*
 * Pairs a pass-data callback with an enabled flag, an integer status and a list of filter strings,
 * so a caller can keep one record per registered callback and test incoming items against its
 * filter.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.List;

public class CallBackMap {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public IPassDataCallback callback;
    public boolean enabled = false;
    public List<String> filterList;
    /**
     * Starts at -1, the value of TYPE_INVALID, until setStatus assigns one of the TYPE_ constants
     * or another number.
     */
    public int status = -1;

    public IPassDataCallback getCallback() {
        return this.callback;
    }

    public int getStatus() {
        return this.status;
    }

    public List<String> getFilterList() {
        return this.filterList;
    }

    public boolean isSameCallback(IPassDataCallback otherCallback) {
        // A null argument gives false; otherwise the argument's equals decides, which is identity
        // unless the callback type overrides equals.
        return otherCallback != null && otherCallback.equals(this.callback);
    }

    public boolean containsItem(String item) {
        boolean found = false;
        // A null or empty filter list matches nothing, so the result is false rather than
        // accept-all; TextUtils.equals also lets a null item match a null entry.
        if (!(this.filterList == null || this.filterList.size() <= 0)) {
            for (String filter : this.filterList) {
                if (TextUtils.equals(item, filter)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setCallback(IPassDataCallback callback) {
        this.callback = callback;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFilterList(List<String> filterList) {
        // Keeps the caller's list by reference, so later changes to that list change what
        // containsItem sees.
        this.filterList = filterList;
    }
}
