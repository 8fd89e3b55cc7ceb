package com.huawei.nfc.carrera.logic.privacy;

import java.util.ArrayList;
import java.util.List;

public class CollectedPersonalAggregationContent {
    private List<String> keyList = new ArrayList<>();
    private List<String> valueList = new ArrayList<>();

    public List<String> getKeyList() {
        return keyList;
    }

    public List<String> getValueList() {
        return valueList;
    }

    /** Adds a key; keys and values pair up by position. */
    public CollectedPersonalAggregationContent key(String key) {
        keyList.add(key);
        return this;
    }

    public CollectedPersonalAggregationContent value(String value) {
        valueList.add(value);
        return this;
    }
}
