package com.huawei.nfc.carrera.logic.appletcardinfo.configdata;

/**
 * Shared setting of the card record parsing: whether the record query in progress may read the
 * card's records more than once (QueryRecordsListTask sets it from "isMultiReadable", inside the
 * task mutex, right before the query).
 */
public enum RecordsParseHelper {
    INSTANCE;

    private volatile boolean multi;

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public boolean isMulti() {
        return this.multi;
    }
}
