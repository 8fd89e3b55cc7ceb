package com.huawei.nfc.carrera.logic.privacy;

public class CollectedPersonalAggregationContent {
    private String keyList;
    private String valueList;

    public String getKeyList() {
        return keyList;
    }

    public String getValueList() {
        return valueList;
    }
}
