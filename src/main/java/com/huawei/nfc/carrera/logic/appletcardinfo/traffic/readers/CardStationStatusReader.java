package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

/**
 * In/out station status codes read from a traffic card: 1 in a station, 2 out of it, 3 unknown.
 */
public final class CardStationStatusReader {
    public static final Integer STATION_STATUS_IN = 1;
    public static final Integer STATION_STATUS_OUT = 2;
    public static final Integer STATION_STATUS_UNKNOWN = 3;
    public static final Integer CARD_STATUS_IN_STATION = STATION_STATUS_IN;
    public static final Integer STATUS_IN_STATION = STATION_STATUS_IN;
    public static final Integer STATUS_OUT_STATION = STATION_STATUS_OUT;
    public static final Integer IN_STATION_STATUS = STATION_STATUS_IN;
    public static final Integer OUT_STATION_STATUS = STATION_STATUS_OUT;
    /** A card still inside a station: a transfer-out check refuses it. */
    public static final Integer STATION_STATUS_ABNORMAL = STATION_STATUS_IN;
    /** The card status CardInfo.getBusStatus gives for an abnormal card. */
    public static final Integer CARD_STATUS_ABNORMAL =
        com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo.ABNORMAL_STATUS;

    private CardStationStatusReader() {
    }
}
