/*
 * Serializable holder for a single map of integer keys to boolean selection flags, reachable both
 * as a public field and through its getter and setter.
 */
package com.huawei.wallet.clone.entity;

import java.io.Serializable;
import java.util.Map;

public class BundleCloneData implements Serializable {
    public Map<Integer, Boolean> selectionMap;

    public BundleCloneData() {

    }

    public Map<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    public void setSelectionMap(Map<Integer, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }
}
