package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

/**
 * Status codes of a traffic card's C8 file as read from the card: 1 normal, 2 abnormal.
 */
public final class CardC8FileInfoReader {
    public static final Integer C8_FILE_STATUS_NORMAL = 1;
    public static final Integer C8_FILE_STATUS_ABNORMAL = 2;

    private CardC8FileInfoReader() {
    }
}
